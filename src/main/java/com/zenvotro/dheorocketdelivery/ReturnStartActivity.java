/*
 * Displays an order's number, customer and client from launch extras, and starts its return when
 * the user long-presses the card. The long press posts a "start_return" status for the order's
 * short id with Helper's pin, while a tap only toasts a prompt for the long press. An exact
 * {"e":0} reply and a network failure both lead to DashboardActivity. Any other reply or an
 * unreadable body shows an error toast and keeps the user here. The call menu item dials the
 * client's number through a CALL_PHONE request-and-retry flow.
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

public class ReturnStartActivity extends AppCompatActivity {

    private CardView startReturn;
    private ProgressDialog progressDialog;
    /**
     * Set from extras in onCreate and null when no extras were passed.
     */
    private String shortId, orderNo, customerName, footPrint;
    private TextView orderId, cusName, clientName;
    Helper helper = new Helper(this);
    private String client, clientPhoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_return);

        startReturn = findViewById(R.id.startReturn);
        progressDialog = new ProgressDialog(this);
        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        clientName = findViewById(R.id.clientName);

        // Keys must match the launcher exactly, including case; a missing key leaves its field
        // null and the matching TextView empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            client = extras.getString("ClientName");
            clientPhoneNo = extras.getString("ClientPhoneNumber");
            shortId = extras.getString("shortid");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            footPrint = extras.getString("FOOTPRINT");
        }

        orderId.setText(orderNo);
        cusName.setText(customerName);
        clientName.setText(client);

        // This listener is registered before the tap listener, but the order does not matter,
        // since the view stores each listener type separately.
        startReturn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // The "start_return" status is what tells this request apart from the delivery and
                // return-done requests that use the same endpoint.
                Call<ResponseBody> call = RetrofitClient.getInstance().getApi().postStartDelivery(shortId, "start_return", helper.getPin(), "1");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Only the exact text {"e":0} counts as success. A null body from an
                            // error status code raises NullPointerException and a read failure
                            // raises IOException, and the catch handles both with the same retry
                            // toast.
                            if (response.body().string().equals("{\"e\":0}")) {
                                Toasty.success(getApplicationContext(), "রিটার্ন শুরু হয়েছে!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                            }
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                            // The dialog is closed on every outcome, so a bad reply never leaves
                            // the screen blocked.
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
                // Returning true consumes the gesture, so onClick is not also triggered after a
                // long press.
                return true;
            }
        });

        startReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * Shared request code that ties the permission prompt to its answer in
     * onRequestPermissionsResult.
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

        return super.onOptionsItemSelected(item);
    }

    private void makePhoneCall() {
        try {
            // Calling trim() on a null number throws; the broad catch turns that, or a failure to
            // start the call, into the not-found warning.
            if (clientPhoneNo.trim().length() > 0) {
                if (ContextCompat.checkSelfPermission(ReturnStartActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Nothing is dialled on this pass; the system prompt answers through
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(ReturnStartActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + clientPhoneNo;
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
            // After a grant, makePhoneCall runs again and re-checks the permission, so the second
            // pass reaches the tel: intent. A denial or a cancelled prompt (empty results) shows
            // the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                makePhoneCall();
            }else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
