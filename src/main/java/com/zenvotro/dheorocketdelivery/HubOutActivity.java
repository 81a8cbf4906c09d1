/*
 * Collects the short ids of parcels scanned for hub-out in a store reached through OutViewModel,
 * shows how many are stored, and sends them all to the hubOut API in one request. Each launch
 * inserts the id passed in the intent. A LiveData observer keeps the on-screen count and the
 * counter field in step with the store. The next button returns to the scanner while fewer than 10
 * ids are stored. The out button gathers the stored ids, sends them once, and shows a result
 * dialog chosen by the response code. The refresh button, the result codes 0, 2 and 3, and a
 * confirmed back press clear the store.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvotro.dheorocketdelivery.db.HubOut.Out;
import com.zenvotro.dheorocketdelivery.db.HubOut.OutViewModel;
import com.zenvotro.dheorocketdelivery.modelClassHubOut.Failed;
import com.zenvotro.dheorocketdelivery.modelClassHubOut.HubOut;
import com.zenvotro.dheorocketdelivery.modelClassHubOut.Missed;
import com.zenvotro.dheorocketdelivery.modelClassHubOut.Succeed;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubOutActivity extends AppCompatActivity {

    private TextView orderId, cusName, cod;
    private CardView out, next;
    private String shortId, name, orderNo, customerName, codAmount, mobileNo, delivery_hub;
    private TextView outNumber;
    private ImageView refresh;
    /**
     * loading is the spinner dialog shown during the request, and dialog is the result dialog,
     * which its close button must be able to reach.
     */
    private AlertDialog loading, dialog;

    /**
     * Mirrors the size of the stored list and is set by the observer in onCreate. The next button
     * reads it to enforce the limit of 10.
     */
    private int counter = 0;
    /**
     * Supplies the PIN that is sent with the hub-out request.
     */
    Helper helper = new Helper(HubOutActivity.this);
    private OutViewModel outViewModel;
    /**
     * Request payload, filled from the stored rows by the out button's observer.
     */
    private ArrayList<String> shortIds = new ArrayList<>();
    // Guards against sending the hub-out request more than once
    private int requestState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_out);

        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        outNumber = findViewById(R.id.out_number);
        refresh = findViewById(R.id.refresh);

        out = findViewById(R.id.out);
        next = findViewById(R.id.next);

        // The ViewModel is scoped to this activity, so both observers below watch the same
        // LiveData.
        outViewModel = new ViewModelProvider(this).get(OutViewModel.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shortId = extras.getString("shortid");
            name = extras.getString("Name");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            delivery_hub = extras.getString("DELIVERY_HUB");
        }

        shortIds.clear();
        // Adds this scan to the ids stored by earlier visits, so the list grows by one per scan
        // until it is cleared.
        outViewModel.insert(new Out(shortId));

        // Fires with the current list and again after every insert or delete. With three stored
        // rows it shows "3" and sets counter to 3.
        outViewModel.getAllShortId().observe(this, new Observer<List<Out>>() {
            @Override
            public void onChanged(List<Out> outs) {

                outNumber.setText(outs.size() + "");

                counter = outs.size();

            }
        });

        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);

        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is built here but shown only once a request actually starts.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = factory.inflate(R.layout.dialog_general_loading, null);
                builder.setView(view);
                loading = builder.create();

                // Non-cancelable, so the user cannot dismiss it while the request is in flight.
                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(false);

                // A new observer is registered on every tap and fires at once with the stored
                // rows. After the first send, requestState stays 0, so later callbacks, such as
                // the one after deleteAllShortId empties the store, send nothing.
                outViewModel.getAllShortId().observe(HubOutActivity.this, new Observer<List<Out>>() {
                    @Override
                    public void onChanged(List<Out> outs) {



                        // Copies every stored short id into the payload list in stored order.
                        for (int i=0;i<outs.size();i++){

                            shortIds.add(outs.get(i).getShortId());

                        }

                        // With no stored ids, no request is made and an error toast is shown
                        // instead.
                        if (shortIds.size()>=1){

                            if (requestState == 1) {
                                requestState--;
                                // The loading dialog shows only while this one request runs.
                                loading.show();
                                // Sends the ids, the helper's PIN and "1" asynchronously. Retrofit
                                // on Android delivers both callbacks on the main thread, so the
                                // views can be touched directly.
                                RetrofitClient.getInstance().getApi().hubOut(shortIds, helper.getPin(), "1").enqueue(new Callback<HubOut>() {
                                    @Override
                                    public void onResponse(Call<HubOut> call, Response<HubOut> response) {

                                        // Dismissed before parsing, so the spinner closes even
                                        // when the body turns out to be null.
                                        loading.dismiss();

                                        try {

                                            // The body is null for a non-2xx reply. getE() then
                                            // throws NullPointerException, which the outer catch
                                            // turns into a retry toast.
                                            HubOut hubOut = response.body();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                            LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            final View view = factory.inflate(R.layout.dialog_hub_in_out, null);

                                            TextView headline = view.findViewById(R.id.headline);
                                            TextView details = view.findViewById(R.id.details);
                                            TextView payloads = view.findViewById(R.id.payloads);
                                            TextView close = view.findViewById(R.id.close);

                                            // Code 0 lists the succeeded parcels, 2 the failed
                                            // ones and 3 the missed ones. Any other code still
                                            // shows the dialog with the layout's own text and
                                            // leaves the stored ids in place.
                                            if (hubOut.getE()==0) {

                                                // The store is emptied only after the server has
                                                // answered, so a network failure keeps the scanned
                                                // ids.
                                                outViewModel.deleteAllShortId();

                                                try {

                                                    headline.setText("Successful");
                                                    headline.setBackgroundResource(R.color.DarkGreen);
                                                    // This branch replaces the details text, while the
                                                    // branches for codes 2 and 3 append to it.
                                                    details.setText("বিস্তারিতঃ\nনিম্নোক্ত "+ hubOut.getM().getSucceed().size() +" টি পার্সেল সফলভাবে হাব আউট হয়েছে!");

                                                    for (int i=0;i<hubOut.getM().getSucceed().size();i++){

                                                        // i+1 is added as an int before the string join.
                                                        // With i=0, client id 12, payload id 3 and short id
                                                        // AB, the entry is "1.\nOrder Id: 12.3\nShortId:
                                                        // AB\n".
                                                        payloads.append(i+1 +".\nOrder Id: "+hubOut.getM().getSucceed().get(i).getClientId() +"."+hubOut.getM().getSucceed().get(i).getPayloadId()+"\nShortId: "+hubOut.getM().getSucceed().get(i).getShortId()+"\n");


                                                    }


                                                } catch (SQLiteException e) {

                                                    Toast.makeText(getApplicationContext(), "No failed", Toast.LENGTH_SHORT).show();

                                                }

                                            } else if (hubOut.getE()==2) {

                                                // Clears the stored ids here as well, so the user
                                                // scans the parcels again from an empty list.
                                                outViewModel.deleteAllShortId();

                                                try {

                                                    headline.setText("Failed");
                                                    details.append("\nনিম্নোক্ত "+ hubOut.getM().getFailed().size() +" টি পার্সেল হাব আউট হওয়ার কথা নয়। এই পার্সেলগুলো আলাদা করে রেখে বাকী পার্সেলগুলো পুনরায় স্ক্যান করুন।");

                                                    for (int i=0;i<hubOut.getM().getFailed().size();i++){

                                                        payloads.append(i+1 +".\nOrder Id: "
                                                                +hubOut.getM().getFailed().get(i).getClientId() +"."
                                                                +hubOut.getM().getFailed().get(i).getPayloadId()
                                                                +"\nShortId: "+hubOut.getM().getFailed().get(i).getShortId()
                                                                +"\n");


                                                    }


                                                } catch (IllegalStateException e) {

                                                    Toast.makeText(getApplicationContext(), "No failed", Toast.LENGTH_SHORT).show();

                                                }
                                            }  else if (hubOut.getE()==3) {

                                                outViewModel.deleteAllShortId();

                                                try {

                                                    headline.setText("Failed");
                                                    details.append("\nনিম্নোক্ত "+hubOut.getM().getMissed().size()+" টি পার্সেলের ইন্টেক সম্পন্ন হয়নি। ইন্টেক সম্পন্ন করে সবগুলো পার্সেল আবার স্ক্যান করুন।");

                                                    for (int i=0;i<hubOut.getM().getMissed().size();i++){

                                                        // Missed entries carry only the short id, for
                                                        // example "1: AB\n".
                                                        payloads.append(i+1 +": "+hubOut.getM().getMissed().get(i).getShortId()+"\n");


                                                    }


                                                } catch (IllegalStateException e) {

                                                    Toast.makeText(getApplicationContext(), "No Missed", Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            // Opens the dashboard after dismissing the dialog.
                                            // This activity is not finished here.
                                            close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    dialog.dismiss();

                                                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                                    startActivity(intent);

                                                }
                                            });

                                            builder.setView(view);
                                            // Assigned to the field before the dialog is shown, so
                                            // the close handler above can dismiss it.
                                            dialog = builder.create();

                                            // Non-cancelable, so the close button is the only way
                                            // out of the result dialog.
                                            dialog.setCancelable(false);
                                            dialog.setCanceledOnTouchOutside(false);

                                            dialog.show();

                                        } catch (NullPointerException e) {

                                            // Also catches a null M field or a null list inside
                                            // it.
                                            e.printStackTrace();
                                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<HubOut> call, Throwable t) {

                                        // requestState is still 0, so tapping out again in this
                                        // activity instance sends nothing.
                                        loading.dismiss();

                                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                });
                            }

                        } else Toasty.error(getApplicationContext(), "Empty Parcel List!", Toast.LENGTH_SHORT, true).show();

                    }
                });

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With 9 ids stored, scanning continues. At 10 or more, only the info toast
                // appears.
                if (counter<10) {

                    Intent intent = new Intent(getApplicationContext(), QRScanActivity.class);
                    // HUBOUT=1 is passed to the scanner, which starts this flow.
                    intent.putExtra("HUBOUT", 1);
                    startActivity(intent);

                } else Toasty.info(getApplicationContext(), "Maximum Hub Out Limit is 10!", Toast.LENGTH_SHORT, true).show();

            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empties the store. The first observer then shows 0 and resets counter.
                outViewModel.deleteAllShortId();

            }
        });

    }

    /**
     * Asks for confirmation before leaving. Leaving also discards the stored ids.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm Exit");
        builder.setMessage("Do you want to exit?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Finishes before starting the dashboard, and the store is cleared so the next
                // hub-out session starts from zero.
                finish();

                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                outViewModel.deleteAllShortId();
                startActivity(intent);

            }
        });

        // A null listener means "No" only closes the dialog.
        builder.setNegativeButton("No", null);

        builder.show();

    }
}
