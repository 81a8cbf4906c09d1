/*
 * Serves one delivery passed in through intent extras, letting the user undo its cancellation or
 * move it to the hub-out screen. onCreate opens the merchant-address bottom sheet and starts its
 * fetch, then reads two columns of the first ProfileInfo row from a local SQLite database; the
 * "dashboard" value decides whether the hub-out card stays visible. Reactivation is confirmed in a
 * dialog, then postStartDelivery sends "undo_cancel", and only the exact reply {"e":0} counts as
 * success. A menu item dials the passed mobile number, requesting CALL_PHONE first and retrying
 * once it is granted.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvotro.dheorocketdelivery.modelClassMerchantsAddress.MerchantsAddress;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReactivateDeliveryActivity extends AppCompatActivity {
    private CardView reactivate;
    private CardView redirectToHubOut;
    private ProgressDialog progressDialog;
    TextView orderId;
    TextView cusName;
    TextView cod;
    private String shortId;
    private String name;
    private String orderNo;
    private String customerName;
    private String codAmount;
    private String mobileNo;
    /**
     * Opened and closed within onCreate; it is not usable after that method returns.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * Column 6 of the first ProfileInfo row; stays null when there is no row or the read fails.
     */
    private String dashboard;
    private String hub;
    Helper helper = new Helper(this);
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reactivate_delivery);

        reactivate = findViewById(R.id.reactivate);
        redirectToHubOut = findViewById(R.id.redirect_to_hub_out);
        progressDialog = new ProgressDialog(this);
        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        progressDialog = new ProgressDialog(this);
        bottomSheetDialog = new BottomSheetDialog(this);

        //open the database
        sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shortId = extras.getString("shortid");
            name = extras.getString("Name");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            shortId = extras.getString("shortid");
        }

        // Called after the extras are read, because the address request sends shortId.
        openBottomSheetDialog();

        // SELECT * with positional reads below, so columns 6 and 7 depend on the table's column
        // order.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);

        if (cursor.moveToFirst()) {
            try {

                dashboard = cursor.getString(6);
                hub = cursor.getString(7);

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        } else {
            // With no profile row, the login screen is started and this activity closes.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            // finish() does not end onCreate, so the lines below still run with dashboard and hub
            // null.
            finish();
        }
        cursor.close();
        // Closed here, so any later database work has to open it again.
        sqLiteDatabase.close();
        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);

        try {
            // Any value other than exactly "true" hides the card, e.g. "false" or "TRUE"; a null
            // value throws here and is caught, leaving the card visible. INVISIBLE keeps the
            // card's space in the layout.
            if (!dashboard.equals("true")) {
                redirectToHubOut.setVisibility(View.INVISIBLE);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        reactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReactivateDeliveryActivity.this);
                builder.setIcon(R.drawable.ic_warning);
                builder.setTitle("Attention!");
                builder.setMessage("আপনি ডেলিভারী পুনরায় চালু করতে চান?");
                builder.setPositiveButton("হ্যা, চালু করুন", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        // Arguments go in the order shortId, "undo_cancel", pin, "1".
                        RetrofitClient.getInstance().getApi()
                                .postStartDelivery(shortId, "undo_cancel", helper.getPin(), "1")
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            String reply = response.body().string();
                                            // Exact string match, so any other reply text, even an
                                            // equivalent JSON with spaces, shows the retry error.
                                            if (reply.equals("{\"e\":0}")) {
                                                Toasty.success(getApplicationContext(), "ডেলিভারি পুনরায় শুরু হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                                startActivity(intent);
                                                // Dismissed after the dashboard is started; on the
                                                // error branch it is dismissed first and the user
                                                // stays on this screen.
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
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
                // A null listener just closes the dialog without sending anything.
                builder.setNegativeButton("না", null);
                builder.show();
            }
        });

        redirectToHubOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-sends five of the received extras under the same keys; "Name" is not passed
                // on.
                Intent intent = new Intent(getApplicationContext(), HubOutActivity.class);
                intent.putExtra("shortid", shortId);
                intent.putExtra("OrderNo", orderNo);
                intent.putExtra("CustomerName", customerName);
                intent.putExtra("CodAmount", codAmount);
                intent.putExtra("mobileNo", mobileNo);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the sheet at once with its progress bar; the address text is filled in later by the
     * callback, which holds the sheet's views as final locals.
     */
    public void openBottomSheetDialog() {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_merchants_address, null);
        final TextView address = bottomSheetView.findViewById(R.id.merchants_address);
        final ProgressBar progressBar = bottomSheetView.findViewById(R.id.progressBar);

        RetrofitClient.getInstance().getApi().fetching_merchants_address(helper.getPin(), "1", shortId).enqueue(new Callback<MerchantsAddress>() {
            @Override
            public void onResponse(Call<MerchantsAddress> call, Response<MerchantsAddress> response) {
                try {
                    // A null body or record throws NullPointerException into the catch, so the
                    // progress bar keeps spinning and an error toast appears.
                    MerchantsAddress merchantsAddress = response.body();
                    address.setText(merchantsAddress.getM().getAddress());
                    progressBar.setVisibility(View.INVISIBLE);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(Call<MerchantsAddress> call, Throwable t) {
                // On network failure the bar also stays visible and only the error message is
                // shown.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Other items fall through to the superclass handling.
        if (item.getItemId() == R.id.call) {
            makePhoneCall();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Links the permission request below to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;

    /**
     * A null mobileNo makes trim() throw, which the catch turns into a warning toast; a blank one
     * such as "  " trims to length 0, so nothing happens and no toast is shown.
     */
    private void makePhoneCall() {
        try {
            if (mobileNo.trim().length() > 0) {

                if (ContextCompat.checkSelfPermission(ReactivateDeliveryActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous: the answer arrives in
                    // onRequestPermissionsResult, which calls this method again and then takes the
                    // else branch.
                    ActivityCompat.requestPermissions(ReactivateDeliveryActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + mobileNo;
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is needed.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }

            }
        } catch (Exception e) {
            Toasty.warning(this, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
