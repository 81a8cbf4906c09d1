package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivery problem screen, opened from ProDoActivity. The courier reports a missed call, moves the
 * delivery to a later date picked in DatePickerFragment, or cancels it with a note. A missed call
 * already reported today can't be reported again, and on the third attempt only a cancel is
 * offered.
 */
public class CancelHandlingActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    TextView orderId, cusName, cod;
    EditText note;
    CardView missedCall, newDate, cancelDelivery, notice;
    private ProgressDialog progressDialog;
    private String orderNo, customerName, codAmount, mobileNo, shortId;
    private boolean isMissedToday = false, isThirdDay = false;
    Helper helper = new Helper(this);

    private static final int REQUEST_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_handling);

        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        note = findViewById(R.id.note);
        missedCall = findViewById(R.id.missedCall);
        newDate = findViewById(R.id.newDate);
        cancelDelivery = findViewById(R.id.cancelDelivery);
        notice = findViewById(R.id.notice);
        progressDialog = new ProgressDialog(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            shortId = extras.getString("shortid");
            isMissedToday = extras.getBoolean("iSMissedCallToday");
            isThirdDay = extras.getBoolean("isThirdDay");
        }

        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);

        // Third attempt: the delivery can no longer be postponed, only cancelled.
        if (isThirdDay) {
            missedCall.setVisibility(View.GONE);
            newDate.setVisibility(View.GONE);
            notice.setVisibility(View.VISIBLE);
        }

        missedCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
        missedCall.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isMissedToday) {
                    Toasty.info(getApplicationContext(), "আজকের মিসড কল পূর্বেই যুক্ত হয়েছে!", Toast.LENGTH_LONG, true).show();
                    return true;
                }
                // The note is optional for a missed call and is sent as typed.
                serverCall(RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "missed_call", helper.getPin(), "1", note.getText().toString()),
                        "মিসড কল যুক্ত হয়েছে!", ListActivityStartedDelivery.class);
                return true;
            }
        });

        newDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (note.getText().toString().trim().isEmpty()) {
                    Toasty.error(getApplicationContext(), "নোট লিখুন!", Toast.LENGTH_LONG, true).show();
                } else {
                    new DatePickerFragment().show(getSupportFragmentManager(), "date picker");
                }
            }
        });

        cancelDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
        cancelDelivery.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (note.getText().toString().trim().isEmpty()) {
                    Toasty.error(getApplicationContext(), "নোট লিখুন!", Toast.LENGTH_LONG, true).show();
                } else {
                    serverCall(RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "delivery_cancelled", helper.getPin(), "1", note.getText().toString()),
                            "ডেলিভারি ক্যানসেল হয়েছে!", DashboardActivity.class);
                }
                return true;
            }
        });
    }

    /**
     * Called by DatePickerFragment's dialog; month is zero-based. Only a date after today is sent,
     * as yyyy-MM-dd.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = format.format(calendar.getTime());
        if (date.compareTo(format.format(new Date())) <= 0) {
            Toasty.error(getApplicationContext(), "আজকের পরের একটি তারিখ নির্বাচন করুন!", Toast.LENGTH_LONG, true).show();
            return;
        }
        // new_date comes third, before pin, in this overload.
        serverCall(RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "delivery_delayed", date, helper.getPin(), "1", note.getText().toString()),
                "ডেলিভারির তারিখ পরিবর্তন হয়েছে!", ListActivityStartedDelivery.class);
    }

    private void serverCall(Call<ResponseBody> call, final String message, final Class<?> next) {
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body().string().equals("{\"e\":0}")) {
                        Toasty.success(getApplicationContext(), message, Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), next);
                        startActivity(intent);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.call) {
            makePhoneCall();
        }
        return super.onOptionsItemSelected(item);
    }

    private void makePhoneCall() {
        try {
            if (mobileNo.trim().length() > 0) {
                if (ContextCompat.checkSelfPermission(CancelHandlingActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CancelHandlingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + mobileNo;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }
            }
        } catch (Exception e) {
            Toasty.warning(this, "মোবাইল নাম্বার যুক্ত হয়নি!", Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
