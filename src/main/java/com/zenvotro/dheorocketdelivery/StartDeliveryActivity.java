/*
 * Shows a delivery's order number, customer name and the CodAmount extra, using "Customer" when no
 * name is given and revealing a notice card when the Exchange extra is "1". Long-pressing the
 * start card posts a "delivery_started" status for the order's short id with Helper's pin; a tap
 * only prompts for the long press. An exact {"e":0} reply or a network failure leads to
 * DashboardActivity, and other replies show an error toast. The call menu item dials the mobileNo
 * number, asking for CALL_PHONE first if needed.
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartDeliveryActivity extends AppCompatActivity {

    CardView startDelivery;
    TextView orderId, cusName, orderDetails;
    TextView codTitle, nameTitle, cod;
    CardView notice;
    private ProgressDialog progressDialog;
    /**
     * These all stay null when the screen is launched without extras. customerName and exchange
     * are null-guarded in onCreate, mobileNo is guarded by makePhoneCall's catch, and shortId goes
     * to the request as is.
     */
    private String orderNo, customerName, codAmount, shortId, footPrint, exchange, mobileNo;

    /**
     * Three parallel lists, each given exactly one placeholder entry in onCreate and only when
     * extras are present, so they stay the same length.
     */
    private ArrayList<String> planName = new ArrayList<>();
    private ArrayList<String> amount = new ArrayList<>();
    private ArrayList<String> id = new ArrayList<>();

    Helper helper = new Helper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_delivery);

        orderDetails = findViewById(R.id.OrderDetailsTitle);
        orderId = findViewById(R.id.orderId);
        nameTitle = findViewById(R.id.nameTitle);
        cusName = findViewById(R.id.customerName);
        codTitle = findViewById(R.id.codTitle);
        cod = findViewById(R.id.codAmount);
        notice = findViewById(R.id.notice);
        progressDialog = new ProgressDialog(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            shortId = extras.getString("shortid");
            footPrint = extras.getString("FOOTPRINT");
            exchange = extras.getString("Exchange");

            // Seeds index 0 of all three lists together; without extras the lists stay empty.
            planName.add("Choose a Plan");
            amount.add("null");
            id.add("null");

        }

        orderId.setText(orderNo);
        cusName.setText(customerName);
        // The amount is shown as the raw extra string with no parsing or formatting, so "1500"
        // appears as 1500.
        cod.setText(codAmount);
        // Covers both cases: an empty name passes isEmpty(), and a missing extra gives null, whose
        // NullPointerException is caught. Either way the label reads "Customer".
        try {
            if (customerName.isEmpty()) {
                cusName.setText("Customer");
            }
        } catch (NullPointerException e) {
            cusName.setText("Customer");
        }

        //EXCHANGE ORDER
        try {
            // Only the exact string "1" shows the notice; "0", any other value, or a missing extra
            // (null, caught below) leaves the notice as the layout defines it.
            if (exchange.equals("1")) {
                notice.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException n) {
        }


        startDelivery = findViewById(R.id.startDelivery);
        startDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
        startDelivery.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // Same endpoint as the return screens, told apart by the "delivery_started" status
                // string.
                Call<ResponseBody> call = RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "delivery_started", helper.getPin(), "1");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An exact match is required: {"e":0} starts the delivery, while any
                            // other text, a null body or a read error ends in the retry toast.
                            if (response.body().string().equals("{\"e\":0}")) {
                                Toasty.success(getApplicationContext(), "ডেলিভারি শুরু হয়েছে!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);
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
                        Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                });
                // Consumes the long press so the reminder toast from onClick is not also shown.
                return true;
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult; any value works as long as both sides
     * use it.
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
        // This local int id shadows the id ArrayList field inside this method.
        int id = item.getItemId();

        if (id == R.id.call) {
            makePhoneCall();
        }

        return super.onOptionsItemSelected(item);
    }

    private void makePhoneCall() {
        try {
            // This screen dials the "mobileNo" extra, unlike the return screens, which use
            // ClientPhoneNumber. A null value throws here and lands in the catch with a warning
            // toast, and a blank value does nothing.
            if (mobileNo.trim().length() > 0) {
                if (ContextCompat.checkSelfPermission(StartDeliveryActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous, and dialing happens only once the grant comes
                    // back.
                    ActivityCompat.requestPermissions(StartDeliveryActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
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
        if (requestCode == REQUEST_CALL) {
            // An empty results array counts as a denial; a grant re-runs makePhoneCall, which now
            // passes the permission check and dials tel: plus the number.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
