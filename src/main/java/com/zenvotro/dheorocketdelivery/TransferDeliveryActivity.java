/*
 * Shows a scanned parcel's order number, customer, COD amount and client name, and lets the
 * courier take it over. A tap only shows a hint. A long press posts postStartDelivery with the
 * short id, the action "start_return" or "delivery_started", and the stored pin, then compares the
 * raw reply text. The options menu adds a call button that dials the merchant for a return and the
 * customer otherwise. It asks for CALL_PHONE first and calls again from the permission callback
 * once the permission is granted.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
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

/**
 * Takes over a parcel another courier started. QRScanActivity passes ClientName and
 * ClientPhoneNumber only for a return; a return is taken over with start_return, a delivery with
 * delivery_started. Either way the server makes this courier the owner.
 */
public class TransferDeliveryActivity extends AppCompatActivity {

    private CardView transfer;
    private ProgressDialog progressDialog;
    /**
     * Filled from the launching intent's extras; any key that is not present leaves its field
     * null.
     */
    private String shortId, orderNo, customerName, codAmount, mobileNo, client, clientPhoneNo;
    /**
     * Decides both the server action sent on takeover and which number the call button dials.
     */
    private boolean isReturn = false;
    TextView orderId, cusName, cod, clientName;
    /**
     * Supplies the stored pin sent with the takeover request.
     */
    Helper helper = new Helper(this);

    private static final int REQUEST_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_delivery);

        transfer = findViewById(R.id.transfer);
        progressDialog = new ProgressDialog(this);
        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        clientName = findViewById(R.id.clientName);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shortId = extras.getString("shortid");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            client = extras.getString("ClientName");
            clientPhoneNo = extras.getString("ClientPhoneNumber");
            // Decided by whether the key is present, not by its value: a ClientName extra holding
            // null still marks a return.
            isReturn = extras.containsKey("ClientName");
        }

        // With no extras these fields are null, and the TextViews show empty text.
        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);
        clientName.setText(client);

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });

        // The long press is the confirmation step that the tap's hint asks for.
        transfer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // For a return with shortid "A12", this sends ("A12", "start_return", stored pin,
                // "1").
                Call<ResponseBody> call = RetrofitClient.getInstance().getApi().postStartDelivery(shortId, isReturn ? "start_return" : "delivery_started", helper.getPin(), "1");
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // The text must match exactly, so only a body of {"e":0}, character
                            // for character, counts as success. The same JSON with spaces or extra
                            // fields takes the retry toast. string() consumes the body, so it can
                            // be read only once here.
                            if (response.body().string().equals("{\"e\":0}")) {
                                Toasty.success(getApplicationContext(), "পার্সেলটি আপনার নামে ট্রান্সফার হয়েছে!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);
                                // The dashboard opens on top, and this activity is not finished.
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
                // Returning true consumes the long press, so the tap hint does not also fire.
                return true;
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
        // A return calls the merchant, a delivery the customer.
        String phoneNo = isReturn ? clientPhoneNo : mobileNo;
        try {
            // A null number throws at trim, and the catch turns that into the "not found" warning.
            // A blank number does nothing.
            if (phoneNo.trim().length() > 0) {
                if (ContextCompat.checkSelfPermission(TransferDeliveryActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission this only asks; the dialing happens when
                    // onRequestPermissionsResult calls this method again.
                    ActivityCompat.requestPermissions(TransferDeliveryActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + phoneNo;
                    // ACTION_CALL places the call directly, which is why CALL_PHONE is checked
                    // first. For example, "12345" becomes "tel:12345".
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }
            }
        } catch (Exception e) {
            Toasty.warning(this, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL) {
            // Android passes an empty grantResults when the prompt is cancelled, and that counts
            // as denied here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
