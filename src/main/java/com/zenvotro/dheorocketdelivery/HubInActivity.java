/*
 * Runs the hub-in step for scanned parcels. The screen gets the latest parcel's details as intent
 * extras and adds its short id to a list held through InViewModel, and an observer keeps the
 * on-screen count in step with that list. Next opens QRScanActivity to scan another parcel while
 * fewer than 10 are listed, and refresh empties the list. The In button gathers the stored short
 * ids and sends one hubIn request with the pin that Helper reads. It then shows a result dialog
 * chosen by the response's e code and clears the list; closing the dialog opens DashboardActivity.
 * The menu's call item dials the customer's number once CALL_PHONE is granted.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentViewModel;
import com.zenvotro.dheorocketdelivery.db.HubIn.In;
import com.zenvotro.dheorocketdelivery.db.HubIn.InViewModel;
import com.zenvotro.dheorocketdelivery.modelClassHubIn.HubIn;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubInActivity extends AppCompatActivity {
    TextView orderId, cusName, cod, inNumber;
    private CardView in, next;
    private int assigned_agent;
    private String shortId;
    private String name;
    private String orderNo;
    private String customerName;
    private String codAmount;
    private String mobileNo;
    /**
     * Request code that ties the permission result back to makePhoneCall.
     */
    private static final int REQUEST_CALL = 1;
    private String delivery_hub;
    private AgentViewModel agentViewModel;
    private InViewModel inViewModel;
    /**
     * Mirrors the size of the stored short-id list and is updated by the observer; the next button
     * checks it against the limit of 10.
     */
    private int counter = 0;

    /**
     * Filled from the stored list when the In button is pressed; the same list object is sent as
     * the request body.
     */
    private ArrayList<String> shortIds = new ArrayList<>();
    private int requestState = 1;
    private AlertDialog dialog, loading;
    /**
     * Helper only keeps the context at construction, so building it during field initialisation
     * works; its database reads happen later, on click.
     */
    Helper helper = new Helper(this);
    private ImageView refresh;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_in);

        progressDialog = new ProgressDialog(HubInActivity.this);

        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        inNumber = findViewById(R.id.in_number);
        in = findViewById(R.id.in);
        next = findViewById(R.id.next);
        refresh = findViewById(R.id.refresh);

        agentViewModel = new ViewModelProvider(this).get(AgentViewModel.class);
        inViewModel = new ViewModelProvider(this).get(InViewModel.class);

        // Without extras every field stays null or 0, and a null short id is still inserted below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shortId = bundle.getString("shortid");
            name = bundle.getString("Name");
            orderNo = bundle.getString("OrderNo");
            customerName = bundle.getString("CustomerName");
            codAmount = bundle.getString("CodAmount");
            mobileNo = bundle.getString("mobileNo");
            assigned_agent = bundle.getInt("ASSIGNED_AGENT");
            delivery_hub = bundle.getString("DELIVERY_HUB");
        }
        shortIds.clear();
        // Each time this activity is created, the incoming short id is added to the stored list
        // before the observer reads it.
        inViewModel.insert(new In(shortId));
        inViewModel.getAllShortId().observe(HubInActivity.this, new Observer<List<In>>() {
            @Override
            public void onChanged(List<In> ins) {
                // Shows how many parcels are queued. The counter copy is what limits further
                // scans.
                inNumber.setText("" + ins.size());
                counter = ins.size();
            }
        });
        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the clicked view's root context, so the dialogs attach to this activity's
                // window.
                final AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View customView = layoutInflater.inflate(R.layout.dialog_general_loading, null);
                builder.setView(customView);
                loading = builder.create();
                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(false);

                // Each click registers another observer on the same list, bound to this activity's
                // lifecycle. Its first call comes with the current contents.
                inViewModel.getAllShortId().observe(HubInActivity.this, new Observer<List<In>>() {
                    @Override
                    public void onChanged(List<In> ins) {

                        // Copies the stored ids into shortIds without clearing it first.
                        for (int i = 0; i < ins.size(); i++) {
                            shortIds.add(ins.get(i).getShortId());
                        }

                        // An empty stored list shows an error toast and sends nothing.
                        if (shortIds.size() >= 1) {
                            // requestState starts at 1 and is decremented once, so this activity instance
                            // sends at most one hubIn request. Later emissions and clicks send
                            // nothing.
                            if (requestState == 1) {
                                requestState--;
                                // The loading dialog shows only while this one request runs.
                                loading.show();
                                // The pin is read from ProfileInfo at send time, on the main
                                // thread.
                                Call<HubIn> call = RetrofitClient.getInstance().getApi().hubIn(shortIds, helper.getPin(), "1");
                                call.enqueue(new Callback<HubIn>() {
                                    @Override
                                    public void onResponse(Call<HubIn> call, Response<HubIn> response) {
                                        // Dismissed first so the spinner closes even when the body
                                        // cannot be read.
                                        loading.dismiss();
                                        try {

                                            // On a non-success HTTP status the body is null, so
                                            // the first getE() call throws NullPointerException,
                                            // and the catch below turns that into an error toast.
                                            HubIn hubIn = response.body();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                            @SuppressLint("InflateParams") View dialogView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_hub_in_out, null);
                                            TextView headLine = dialogView.findViewById(R.id.headline);
                                            TextView details = dialogView.findViewById(R.id.details);
                                            TextView payloads = dialogView.findViewById(R.id.payloads);
                                            TextView close = dialogView.findViewById(R.id.close);

                                            // e == 0 means every parcel succeeded. Clearing the
                                            // list fires the observers again, but requestState is
                                            // already 0, so nothing is resent.
                                            if (hubIn.getE() == 0) {
                                                inViewModel.deleteAllShortId();
                                                try {
                                                    headLine.setText("Successful");
                                                    headLine.setBackgroundResource(R.color.DarkGreen);
                                                    details.setText("বিস্তারিতঃ\n" +
                                                            "নিম্নোক্ত "
                                                            + hubIn.getM().getSucceed().size() +
                                                            " টি পার্সেল সফলভাবে হাব ইন হয়েছে!");

                                                    for (int i = 0; i < hubIn.getM().getSucceed().size(); i++) {
                                                        // Each entry reads like "1.\nOrder Id:
                                                        // 12.3\nShortId: X", where the order id joins client
                                                        // id and payload id with a dot.
                                                        payloads.append((i + 1) + ".\nOrder Id: " + hubIn.getM().getSucceed().get(i).getClientId()
                                                                + "." + hubIn.getM().getSucceed().get(i).getPayloadId() + "\n" + "ShortId: " +
                                                                hubIn.getM().getSucceed().get(i).getShortId() + "\n");
                                                    }
                                                } catch (SQLiteException exception) {
                                                    Toast.makeText(getApplicationContext(), "No failed", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (hubIn.getE() == 2) {
                                                inViewModel.deleteAllShortId();
                                                try {
                                                    headLine.setText("Failed");
                                                    details.append("\nনিম্নোক্ত"
                                                            + " " + hubIn.getM().getFailed().size() + " টি পার্সেল হাব ইন হওয়ার কথা নয়।" +
                                                            " এই পার্সেলগুলো আলাদা করে রেখে বাকী পার্সেলগুলো পুনরায় স্ক্যান করুন।");

                                                    for (int i = 0; i < hubIn.getM().getFailed().size(); i++) {
                                                        payloads.append((i + 1) + ".\nOrder Id: " + hubIn.getM().getFailed().get(i).getClientId()
                                                                + "." + hubIn.getM().getFailed().get(i).getPayloadId() + "\n" + "ShortId: "
                                                                + hubIn.getM().getFailed().get(i).getShortId() + "\n");
                                                    }
                                                } catch (IllegalStateException e) {
                                                    Toast.makeText(getApplicationContext(), "No failed", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (hubIn.getE() == 3) {
                                                inViewModel.deleteAllShortId();
                                                try {
                                                    headLine.setText("Failed");
                                                    details.append("\nনিম্নোক্ত" + " " + hubIn.getM().getMissed().size() + " টি পার্সেলের ইন্টেক সম্পন্ন হয়নি।" +
                                                            " ইন্টেক সম্পন্ন করে সবগুলো পার্সেল আবার স্ক্যান করুন।");
                                                    for (int i = 0; i < hubIn.getM().getMissed().size(); i++) {
                                                        payloads.append((i + 1) + ": " + hubIn.getM().getMissed().get(i).getShortId() + "\n");
                                                    }
                                                } catch (IllegalStateException e) {
                                                    Toast.makeText(getApplicationContext(), "No Missed", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Closing dismisses the result dialog and opens
                                            // DashboardActivity without finishing this one, so it
                                            // stays on the back stack.
                                            close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();

                                                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                                    startActivity(intent);

                                                }
                                            });
                                            builder.setView(dialogView);
                                            dialog = builder.create();
                                            // Not cancelable, so the close button is the only way
                                            // out of the result.
                                            dialog.setCancelable(false);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<HubIn> call, Throwable t) {
                                        // A failed request is not retried from this instance,
                                        // because requestState is already 0; a new visit to this
                                        // screen is needed to send again.
                                        loading.dismiss();
                                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });

                            }
                        } else {
                            Toasty.error(getApplicationContext(), "Empty Parcel List!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A counter of 10 or more blocks further scanning. The scan screen is told through
                // the HUBIN extra that it is scanning for hub-in.
                if (counter < 10) {
                    Intent intent = new Intent(getApplicationContext(), QRScanActivity.class);
                    intent.putExtra("HUBIN", 1);
                    startActivity(intent);
                } else {
                    Toasty.info(getApplicationContext(), "Maximum Hub In Limit is 10!", Toast.LENGTH_SHORT, true).show();
                }


            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored list makes the observer reset the count and counter to 0.
                inViewModel.deleteAllShortId();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Yes clears the stored list, finishes this screen and
        // opens DashboardActivity; No leaves everything as it is.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Exit");
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                inViewModel.deleteAllShortId();
                startActivity(intent);

            }
        });

        builder.setNegativeButton("No", null);
        builder.show();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The call item dials the customer; other items fall through to the default handling.
        if (item.getItemId() == R.id.call) {
            makePhoneCall();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A null mobileNo throws NullPointerException, which the catch turns into a warning toast. A
     * blank number does nothing.
     */
    private void makePhoneCall() {
        try {
            if (mobileNo.trim().length() > 0) {
                // Without the permission this only asks for it; onRequestPermissionsResult calls
                // this method again once it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    String dial = "tel:" + mobileNo;
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }
            }

        } catch (Exception e) {
            Toasty.warning(HubInActivity.this, "মোবাইল নাম্বার পাওয়া যায়নি!!", Toast.LENGTH_SHORT, true).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // grantResults can be empty if the request was interrupted, so that case is treated as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makePhoneCall();
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
