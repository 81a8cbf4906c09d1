/*
 * Lets an agent hand an order to an outside courier. onCreate reads the order from the launching
 * intent's extras, shows the order number, customer name and cash amount, and shows the drop cards
 * that match the footprint extra. A tap on a card only shows a hint toast; a long press sends the
 * drop, and two of the three cards first check the typed parcel weight. serverCall and
 * serverCallPaperfly post the short id, drop type, pin and weight through the shared Retrofit
 * client, then open the dashboard on an exact success body or on a network failure. The options
 * menu call item dials the customer's mobile number, asking for the call permission first if
 * needed.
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
import android.widget.EditText;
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

public class CourierDropActivity extends AppCompatActivity {

    TextView cusName, cod, orderId,orderDetails, nameTitle, codTitle;
    /**
     * Parcel weight, kept as raw text: the validated text is sent as typed, so "1.50" goes to the
     * server as "1.50", not as a parsed number.
     */
    EditText weight;
    /**
     * Filled from the intent extras; each stays null when there are no extras or its key is
     * absent. shortId identifies the order in drop requests, mobileNo is dialled by the call item,
     * and footPrint chooses which cards show.
     */
    private String customerName, codAmount, orderNo, mobileNo, shortId, footPrint;
    CardView courierDrop, mgxDrop, paperflyDrop;
    /**
     * Built from the activity when the object is constructed; its getPin() value is sent with
     * every drop request.
     */
    Helper helper = new Helper(this);
    /**
     * Shared by both server calls: a long press shows it, and every response, read-error and
     * failure callback dismisses it.
     */
    private ProgressDialog progressDialog;



    //Permission
    private static final int REQUEST_CALL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_drop);
        orderDetails = findViewById(R.id.OrderDetailsTitle);
        orderId = findViewById(R.id.orderId);
        nameTitle = findViewById(R.id.nameTitle);
        cusName = findViewById(R.id.customerName);
        codTitle = findViewById(R.id.codTitle);
        cod = findViewById(R.id.codAmount);
        progressDialog = new ProgressDialog(this);
        courierDrop = findViewById(R.id.courierDrop);
        mgxDrop = findViewById(R.id.mgxDrop);
        paperflyDrop = findViewById(R.id.paperflyDrop);
        weight = findViewById(R.id.weight);



        //Get Intent Extra
        Bundle extras = getIntent().getExtras();
        // With no extras at all, every order field stays null: the texts show empty, the name
        // falls back to "Customer", and the footprint matches no branch.
        if(extras!=null){
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            shortId = extras.getString("shortid");
            footPrint = extras.getString("FOOTPRINT");
        }

        //Show only the drop options for this courier
        if("mgx".equals(footPrint)){
            // The mgx branch uses INVISIBLE, so the hidden cards still take layout space. The
            // other branches use GONE, which collapses them. Any footprint not listed leaves all
            // three cards visible, as does a missing one.
            courierDrop.setVisibility(View.INVISIBLE);
            paperflyDrop.setVisibility(View.INVISIBLE);

        } else if("sundarban".equals(footPrint)){
            mgxDrop.setVisibility(View.GONE);
        } else if("paperfly".equals(footPrint)){
            mgxDrop.setVisibility(View.GONE);
            courierDrop.setVisibility(View.GONE);
        }
        // A null extra leaves these views with empty text rather than throwing.
        orderId.setText(orderNo);
        cusName.setText(customerName);

            cod.setText(codAmount);

        // A null name throws on isEmpty and is caught here, so a null name and an empty "" name
        // both show "Customer".
        try {
            if (customerName.isEmpty()) {
                cusName.setText("Customer");
            }
        }catch (NullPointerException e){
            cusName.setText("Customer");
        }

        // A short tap only shows a hint toast, so a drop cannot be sent by accident. The real
        // action is bound to the long-press listeners below.
        courierDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(CourierDropActivity.this.getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!",Toasty.LENGTH_LONG, true).show();
            }
        });

        mgxDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(CourierDropActivity.this.getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!",Toasty.LENGTH_LONG, true).show();
            }
        });

        paperflyDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(CourierDropActivity.this.getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!",Toasty.LENGTH_LONG, true).show();
            }
        });

        //Status Server Call

        courierDrop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the tap hint does not also fire. This
                // card checks no weight, so the weight text is sent as it stands, even when empty.
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                serverCall("courier_drop");
                return true;
            }
        });

        mgxDrop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    // The weight must be non-empty and parse above zero. "" and "0" reach the else
                    // toast. "abc" and "   " throw NumberFormatException, which is caught and
                    // shows the same toast. "2.5" sends, and so does " 2.5 ", because parseDouble
                    // ignores surrounding whitespace.
                    if (!weight.getText().toString().isEmpty() && Double.parseDouble(weight.getText().toString()) > 0.0) {
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        // mgx_drop goes through the same serverCall and endpoint as courier_drop;
                        // only the drop type string differs.
                        serverCall("mgx_drop");

                    } else {
                        Toasty.error(CourierDropActivity.this.getApplicationContext(), "পার্সেলের ওজন পাওয়া যায়নি!", Toasty.LENGTH_LONG, true).show();
                    }
                } catch (NullPointerException | NumberFormatException e){
                    Toasty.error(CourierDropActivity.this.getApplicationContext(), "পার্সেলের ওজন পাওয়া যায়নি!", Toasty.LENGTH_LONG, true).show();
                }
                return true;
            }
        });

        paperflyDrop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    // Same weight rule as the mgx card, but the request goes through
                    // serverCallPaperfly.
                    if (!weight.getText().toString().isEmpty() && Double.parseDouble(weight.getText().toString()) > 0.0) {
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        serverCallPaperfly("paperfly_drop");

                    } else {
                        Toasty.error(CourierDropActivity.this.getApplicationContext(), "পার্সেলের ওজন পাওয়া যায়নি!", Toasty.LENGTH_LONG, true).show();
                    }
                } catch (NullPointerException | NumberFormatException e) {
                    Toasty.error(CourierDropActivity.this.getApplicationContext(), "পার্সেলের ওজন পাওয়া যায়নি!", Toasty.LENGTH_LONG, true).show();
                }

                return true;
            }
        });



    }

    //Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the call item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Retrofit Server call
    private void serverCall(String dropType){
        // Runs asynchronously through the mgxDrop API method for both courier_drop and mgx_drop.
        // It sends the short id, the drop type, the helper's pin, the literal "1" and the weight
        // text. Retrofit on Android delivers these callbacks on the main thread, so the UI calls
        // inside them are allowed.
        RetrofitClient.getInstance().getApi().mgxDrop(shortId, dropType, helper.getPin(), "1", weight.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Success needs the body text to equal {"e":0} exactly, so added spaces or
                    // extra fields fall to the error toast. string() reads the body once and can
                    // throw the IOException caught below.
                    if (response.body() != null && response.body().string().equals("{\"e\":0}")) {
                        Toasty.success(CourierDropActivity.this.getApplicationContext(), "কুরিয়ার ড্রপ সফল হয়েছে!",Toasty.LENGTH_LONG, true).show();
                        Intent intent = new Intent(CourierDropActivity.this.getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        // On success the dashboard opens, but this activity is not finished here.
                        progressDialog.dismiss();
                    } else {
                        Toasty.error(CourierDropActivity.this.getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!",Toasty.LENGTH_LONG, true).show();
                        progressDialog.dismiss();
                    }
                } catch (IOException e) {
                    // A failed body read only dismisses the dialog, with no toast, and the user
                    // stays on this screen.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // A network failure shows the error and also opens the dashboard. A non-success
                // response instead keeps the user here to retry.
                Toasty.error(CourierDropActivity.this.getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!",Toasty.LENGTH_LONG, true).show();
                Intent intent = new Intent(CourierDropActivity.this.getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    //Retrofit Server call
    private void serverCallPaperfly(String dropType){
        // Same flow as serverCall, but sent through the paperflyDrop API method.
        RetrofitClient.getInstance().getApi().paperflyDrop(shortId, dropType, helper.getPin(), "1", weight.getText().toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same exact-body success test as serverCall.
                    if (response.body() != null && response.body().string().equals("{\"e\":0}")) {
                        Toasty.success(CourierDropActivity.this.getApplicationContext(), "কুরিয়ার ড্রপ সফল হয়েছে!",Toasty.LENGTH_LONG, true).show();
                        Intent intent = new Intent(CourierDropActivity.this.getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    } else {
                        Toasty.error(CourierDropActivity.this.getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!",Toasty.LENGTH_LONG, true).show();
                        progressDialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // As in serverCall, a network failure also leaves for the dashboard.
                Toasty.error(CourierDropActivity.this.getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!",Toasty.LENGTH_LONG, true).show();
                Intent intent = new Intent(CourierDropActivity.this.getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    //Options Item selected Permission Check

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the call item is handled here; every item, including this one, still goes on to
        // super.
        if (item.getItemId() == R.id.call){
            makePhoneCall();
        }
        return super.onOptionsItemSelected(item);
    }

    private void makePhoneCall() {
        try {
            // A blank number such as "" or "  " does nothing. A null number throws on trim and
            // lands in the catch below, which shows the warning toast; so does any exception from
            // starting the call.
            if (mobileNo.trim().length()>0) {

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request is asynchronous: the answer arrives in
                    // onRequestPermissionsResult, which calls this method again once the
                    // permission is granted.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE must be granted first.
                    String dial = "tel:" + mobileNo;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }

            }
        } catch (Exception e){
            Toasty.warning(this, "মোবাইল নাম্বার যুক্ত হয়নি!", Toasty.LENGTH_SHORT,true).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // REQUEST_CALL matches this result to the request made in makePhoneCall; other request
        // codes are ignored.
        if(requestCode == REQUEST_CALL){
            // An empty grantResults array, as when the request is cancelled, counts as denied.
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
