/*
 * Shows an order's number, customer and client from launch extras, and lets the user mark its
 * return as finished by long-pressing a card. The long press posts a "return_done" status for the
 * order's short id, along with Helper's pin. A plain tap only shows a toast asking for the long
 * press. An exact {"e":0} reply opens ListActivityDoneDelivery, any other reply or an unreadable
 * body shows an error toast, and a network failure returns to DashboardActivity. An options-menu
 * item dials the client's number, asking for CALL_PHONE first when it is not granted.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturnDoneActivity extends AppCompatActivity {

    private CardView returnDone;
    private ProgressDialog progressDialog;
    /**
     * Filled from intent extras in onCreate; all stay null when the activity is launched without
     * extras, and shortId and clientPhoneNo are then used as null by the long press and
     * makePhoneCall.
     */
    private String shortId, orderNo, customerName, client, clientPhoneNo;
    Helper helper = new Helper(this);
    TextView orderId, clientName, cusName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_done);

        returnDone = findViewById(R.id.returnDone);
        progressDialog = new ProgressDialog(this);
        orderId = findViewById(R.id.orderId);
        clientName = findViewById(R.id.clientName);
        cusName = findViewById(R.id.customerName);

        // Extra keys are case-sensitive and must match what the launching screen puts in:
        // "shortid" is lower-case while the others are capitalised.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shortId = extras.getString("shortid");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            client = extras.getString("ClientName");
            clientPhoneNo = extras.getString("ClientPhoneNumber");
        }

        orderId.setText(orderNo);
        cusName.setText(customerName);
        clientName.setText(client);

        returnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });

        // The long press is the only path that sends anything to the server, so the tap listener
        // above is just a reminder.
        returnDone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // Posts to the same postStartDelivery endpoint as the other order screens; only
                // the status string differs, here "return_done".
                Call<ResponseBody> call = RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "return_done", helper.getPin(), "1");
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // onResponse and onFailure back on the main thread, so the toasts and activity
                // starts inside are allowed.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Success is an exact string match, so a body of {"e":0} proceeds
                            // while {"e": 0} with a space, or any extra field, takes the else
                            // branch. body() is null for a non-2xx response, and that
                            // NullPointerException lands in the catch below. string() consumes the
                            // body, so it is read only once.
                            if (response.body().string().equals("{\"e\":0}")) {
                                Toasty.success(getApplicationContext(), "রিটার্ন সফলভাবে শেষ হয়েছে!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(getApplicationContext(), ListActivityDoneDelivery.class);
                                startActivity(intent);
                                // The dialog is dismissed in every branch, including the catch and
                                // onFailure, so it does not stay on screen after the reply.
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                            }
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure, such as a timeout, sends the user to the dashboard
                        // instead of leaving them on this screen.
                        Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult; its
     * value only has to match between the two.
     */
    private static final int REQUEST_CALL = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.call) {
            makePhoneCall();
        }

        // The call item is handled above, yet the result still comes from the superclass, so other
        // items keep their default handling.
        return super.onOptionsItemSelected(item);
    }

    private void makePhoneCall() {
        try {
            // A null number throws here and is caught below as the not-found warning; a blank or
            // whitespace-only number does nothing at all.
            if (clientPhoneNo.trim().length() > 0) {
                if (ContextCompat.checkSelfPermission(ReturnDoneActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous; the call is placed later from
                    // onRequestPermissionsResult, not on this pass.
                    ActivityCompat.requestPermissions(ReturnDoneActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + clientPhoneNo;
                    // ACTION_CALL dials without a dialer confirmation, which is why CALL_PHONE is
                    // needed; for example, number 12345 becomes tel:12345.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }
            }
        } catch (Exception e) {
            Toasty.warning(this, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL){
            // An empty grantResults array means the prompt was cancelled and is treated as a
            // denial. When granted, makePhoneCall runs again and now reaches the dialing branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                makePhoneCall();
            }else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
