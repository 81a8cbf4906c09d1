/*
 * Shows one parcel's delivery screen, built from intent extras, where the rider marks it
 * delivered, reports a problem, or edits its COD amount or address. On open, when a new short id
 * extra is present, a transfer request runs first and, on success, the parcel is marked delivered
 * through deliveryDone. A long press on the done card takes one of three paths: MGX parcels load
 * charge plans in planData, which feeds the picker in setChargePlanList, whose confirm calls
 * mgxDone; exchange parcels confirm and open the QR scanner; other parcels call deliveryDone
 * directly. The callbacks share progressDialog, the mLastClickTime tap guard, the edit dialog
 * fields and the three parallel plan lists. Server replies are compared as exact text, with
 * {"e":0} treated as success.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProDoActivity extends AppCompatActivity {
    /**
     * Order and contact details read from the intent extras in onCreate; each stays null when
     * there are no extras or the key is absent, and they are sent on to later screens and requests
     * unchanged.
     */
    private String orderNo,
            customerName,
            codAmount,
            mobileNo,
            shortId,
            clientMobileNo,
            newShortId,
            clientId,
            address;
    /**
     * Weight from the WEIGHT extra; it stays 0 when absent, and the weight label is shown only for
     * values above 0.
     */
    private float weight;
    /**
     * exchange picks the done icon and title and sends the long press through the QR scan
     * confirmation; the other two flags are only passed on to later screens.
     */
    private boolean isMissedToday = false, isThirdDay = false, exchange = false;
    /**
     * Built at field initialisation with this activity; its getPin value goes with every request
     * made here.
     */
    Helper helper = new Helper(this);
    /**
     * One progress dialog shared by every request path: it is shown before a call and dismissed in
     * that call's callbacks.
     */
    private ProgressDialog
            progressDialog;

    /**
     * A detached View made in onCreate and passed to deliveryDone; its root view is itself, so the
     * dialog built from it gets this activity as context.
     */
    private View view;
    /**
     * Created in onCreate and played in turn when the points animation ends; a second player for
     * the coin sound lets it start at 500 ms while the first may still be sounding.
     */
    private MediaPlayer coinSound,
            rewardSound, secondCoinSound;
    /**
     * One timestamp shared by every guarded tap, so a tap within 1000 ms of any other guarded tap
     * is ignored: a problem tap at 5000 ms makes an edit tap at 5600 ms return early, while one at
     * 6100 ms goes through.
     */
    private long mLastClickTime = 0;
    /**
     * editDialog holds the COD or address edit dialog most recently opened, and editChooser holds the
     * chooser that opens it. onRequestPermissionsResult checks editDialog to decide which number to
     * call.
     */
    private AlertDialog
            editDialog,

            editChooser,
            deliveryPointsDialog;
    /**
     * Set by setChargePlanList and read by mgxDone, so mgxDone must run only after the picker has
     * been built.
     */
    private Spinner
            spinner;
    /**
     * Request code for the call permission, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;
    private int newShortIdReady = 0;
    /**
     * Read from the MGX extra; when true, a long press on the done card loads charge plans instead
     * of marking the parcel delivered.
     */
    private boolean mgx = false;
    /**
     * Labels on the main layout; cod is also read back as the starting value of the COD edit
     * dialog and rewritten after a COD edit.
     */
    TextView title, orderId, cusName, cod, weight_viewer;
    ImageView doneIcon;
    CardView

            deliverydone,
            deliveryproblem,
            edit;
    /**
     * planName, amount and id are parallel lists: index i in each describes the same plan, and
     * index 0 is the placeholder seeded in onCreate, so spinner position i maps to id.get(i).
     */
    private ArrayList<String>
            planName = new ArrayList<String>();
    private ArrayList<String>         amount = new ArrayList<String>();

    /**
     * With two outside plans fetched whose ids are 7 and 9, id becomes [0, 7, 9], and choosing
     * spinner position 2 sends 9 to mgxDone.
     */
    private ArrayList<Integer>  id = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_do);

        orderId = findViewById(R.id.orderId);
        cusName = findViewById(R.id.customerName);
        cod = findViewById(R.id.codAmount);
        title = findViewById(R.id.deliveryDoneTitle);
        doneIcon = findViewById(R.id.done_icon);
        progressDialog = new ProgressDialog(this);
        weight_viewer = findViewById(R.id.weight);
        // MediaPlayer.create is called for each sound; if one throws Resources.NotFoundException,
        // that player and any created after it stay null.
        try {
            coinSound = MediaPlayer.create(getApplicationContext(), R.raw.ss_coin);
            rewardSound = MediaPlayer.create(getApplicationContext(), R.raw.ss_mission_reward);
            secondCoinSound = MediaPlayer.create(getApplicationContext(), R.raw.ss_coin);
        } catch (Resources.NotFoundException e) {
        }

        view = new View(ProDoActivity.this);
        // Every field below is filled only inside this check, so without extras the placeholder
        // rows are also never added.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            clientMobileNo = extras.getString("ClientsMobileNo");
            shortId = extras.getString("shortid");
            newShortId = extras.getString("NEW_SHORT_ID");
            isMissedToday = extras.getBoolean("iSMissedCallToday");
            isThirdDay = extras.getBoolean("isThirdDay");
            exchange = extras.getBoolean("EXCHANGE");
            newShortIdReady = extras.getInt("NEW_SHORT_ID_READY");
            clientId = extras.getString("CLIENTID");
            mgx = extras.getBoolean("MGX");
            weight = extras.getFloat("WEIGHT");
            address = extras.getString("address");
            // The placeholder row the picker shows first; setChargePlanList detects it by this
            // exact text, and planData keeps index 0 when it refills the lists.
            planName.add("Choose a Plan");
            amount.add("null");
            id.add(0);
        }
        // Only the icon and title differ here; the exchange path itself is taken on the long
        // press.
        if (exchange) {
            doneIcon.setBackgroundResource(R.drawable.exchange);
            title.setText("Done + Exchange");

        } else {
            doneIcon.setBackgroundResource(R.drawable.deliverydone);
        }
        orderId.setText(orderNo);
        cusName.setText(customerName);
        cod.setText(codAmount);
        deliverydone = findViewById(R.id.deliverydone);
        deliveryproblem = findViewById(R.id.deliveryproblem);
        edit = findViewById(R.id.edit);
        // A weight of 1.5 shows as "weight: 1.5kg"; a weight of 0, the default when the extra is
        // absent, leaves the label in its layout state.
        if (weight > 0) {
            weight_viewer.setVisibility(View.VISIBLE);
            weight_viewer.setText("weight: " + weight + "kg");

        }

        // length() is never negative, so the transfer runs for any non-null newShortId, even an
        // empty one; a null value throws NullPointerException, which the outer catch absorbs, and
        // the screen opens without any request.
        try {
            if (newShortId.length() >= 0) {
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // The transfer sends the pin, the old and new short ids, "1", the client id and
                // the order number, with the progress dialog shown until a reply arrives.
                RetrofitClient.getInstance().getApi().
                        payload_intake_transfer(helper.getPin(),
                                shortId,
                                newShortId,
                                "1",
                                clientId,
                                orderNo
                        ).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            String s = response.body().string();
                            // The reply must be exactly {"e":0}; text with spaces or extra fields
                            // counts as failure, which shows an error and opens the dashboard.
                            if (s.equals("{\"e\":0}")) {
                                // A successful transfer marks the parcel delivered right away,
                                // passing the detached view only as a source of context.
                                deliveryDone(view);
                            } else {
                                Toasty.error(getApplicationContext(), "আরেকটি QR স্টিকার ব্যবহার করুন!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);

                            }
                            // The transfer's own dialog is dismissed here, once deliveryDone has
                            // been started.
                            progressDialog.dismiss();
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure sends the rider back to the dashboard instead of
                        // leaving this screen open.
                        Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);
                        progressDialog.dismiss();
                    }
                });
            }

        } catch (NullPointerException e) {

        }
        // Marking the parcel is done on a long press only; a short press just shows a hint toast.
        deliverydone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The progress dialog opened here stays up while plans load and the picker is
                // shown; setChargePlanList's buttons or mgxDone's callbacks close it.
                if(mgx){
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    new planData().execute(helper.getPin());}
                else{
                    if (exchange) {

                        // An exchange must be confirmed first; nothing is posted from this screen,
                        // and delivery continues in the QR scan activity.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(view.getRootView().getContext());
                        builder2.setTitle("নিশ্চিত করুন!");
                        builder2.setMessage("কাস্টমার থেকে একটি এক্সচেঞ্জ পার্সেল রিসিভ করার কথা। " +
                                "যদি করে থাকেন, পার্সেলটির উপর একটি QR স্টিকার বসিয়ে স্ক্যান করুন। \n" +
                                "\n" +
                                "সব কিছু ঠিক থাকলে OK বাটনে প্রেস করুন।");
                        // OK passes EXCHANGE as 1, the pin and the order details to the scanner;
                        // the new-task flag is set because the intent is started through the
                        // application context.
                        builder2.setPositiveButton("OK", (dialogInterface, i) -> {

                            Intent intent = new Intent(getApplicationContext(), QRScanActivity.class);
                            intent.putExtra("EXCHANGE", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PIN", helper.getPin());
                            intent.putExtra("CustomerName", customerName);
                            intent.putExtra("OrderNo", orderNo);
                            intent.putExtra("CodAmount", codAmount);
                            intent.putExtra("mobileNo", mobileNo);
                            intent.putExtra("ClientsMobileNo", clientMobileNo);
                            intent.putExtra("shortid", shortId);
                            intent.putExtra("iSMissedCallToday", isMissedToday);
                            intent.putExtra("isThirdDay", isThirdDay);
                            intent.putExtra("CLIENTID", clientId);

                            startActivity(intent);

                        });
                        // Close passes a null listener, so it only dismisses the confirmation.
                        builder2.setNegativeButton("Close", null);
                        builder2.show();

                    } else {
                        // The plain path shows progress before the call, since deliveryDone
                        // dismisses it in every callback.
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        deliveryDone(view);
                    }}

                // Returning true consumes the long press, so the short-press hint toast does not
                // also fire.
                return true;
            }
        });
        deliverydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toasty.info(getApplicationContext(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
        deliveryproblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap within 1000 ms of the last guarded tap, so a double tap opens the
                // problem screen only once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Forwards the order details and call flags to the problem screen.
                Intent intent = new Intent(getApplicationContext(), CancelHandlingActivity.class);
                intent.putExtra("OrderNo", orderNo);
                intent.putExtra("CustomerName", customerName);
                intent.putExtra("CodAmount", codAmount);
                intent.putExtra("mobileNo", mobileNo);
                intent.putExtra("shortid", shortId);
                intent.putExtra("iSMissedCallToday", isMissedToday);
                intent.putExtra("isThirdDay", isThirdDay);

                startActivity(intent);

            }
        });
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The same 1000 ms guard keeps a double tap from stacking two edit choosers.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Builds the chooser with its two buttons; each button opens its own edit dialog
                // on top of the chooser and stores it in editDialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                LayoutInflater inflaterEdit = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View dialogEdit = inflaterEdit.inflate(R.layout.dialog_cod_or_address_edit, null);
                Button addressButton, codButton;
                addressButton = dialogEdit.findViewById(R.id.address);
                codButton = dialogEdit.findViewById(R.id.cod);
                // Opens the COD edit dialog, prefilled with the amount currently shown in the cod
                // label.
                codButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(v.getRootView().getContext());
                        LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View dialogView = inflater2.inflate(R.layout.dialog_payload_edit, null);
                        TextView customerName2, orderId2, call;
                        EditText new_cod;
                        Button close, confirm;
                        customerName2 = dialogView.findViewById(R.id.customerName);
                        orderId2 = dialogView.findViewById(R.id.orderId);
                        call = dialogView.findViewById(R.id.call);
                        new_cod = dialogView.findViewById(R.id.cod);
                        close = dialogView.findViewById(R.id.close);
                        confirm = dialogView.findViewById(R.id.confirm);
                        StringBuffer sb;
                        try {
                            // The capacity is only a starting size; an empty label gives -1 and
                            // throws, so the label is reset to its zero form and the buffer is
                            // sized again from that.
                            sb = new StringBuffer(cod.getText().length() - 1);
                        } catch (NegativeArraySizeException e) {
                            cod.setText("৳ 0");
                            sb = new StringBuffer(cod.getText().length() - 1);

                        }
                        // Plain numbers are copied as they are; otherwise the two-character currency prefix is dropped
                        try {
                            // A label of "৳ 250" fails to parse and is copied from index 2, giving
                            // "250"; a label of "250" parses to 250 and is copied whole.
                            int n = Integer.parseInt(cod.getText().toString());
                            if (n >= 0) {
                                sb.append(cod.getText(), 0, cod.getText().length());
                            } else {
                                sb.append(cod.getText(), 2, cod.getText().length());
                            }
                        } catch (NumberFormatException e) {
                            sb.append(cod.getText(), 2, cod.getText().length());

                        }
                        // append keeps the label text already in the layout and adds the value
                        // after it.
                        customerName2.append(customerName);
                        orderId2.append(orderNo);
                        new_cod.setText(sb);
                        // This button dials the merchant's number, and while this dialog is
                        // showing, onRequestPermissionsResult also chooses that number after a
                        // grant.
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                makePhoneCall(clientMobileNo);
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(View v) {
                                try {
                                    // An empty field or a value below 0 shows an error toast and
                                    // opens no confirmation.
                                    if (!new_cod.getText().toString().isEmpty()) {
                                        if (Integer.parseInt(new_cod.getText().toString()) >= 0) {
                                            // A second confirmation lists the new amount before
                                            // anything is sent.
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(v.getRootView().getContext());

                                            builder2.setTitle("Confirmation!");
                                            builder2.setMessage("নতুন COD = " + new_cod.getText().toString() + " টাকা" + "\n\n" + "মার্চেন্টের সাথে কথা বলে নিশ্চিত হয়েছেন তো?");
                                            builder2.setPositiveButton("হ্যা", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The shared guard stops a quick second press from
                                                    // posting the same edit twice.
                                                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                                        return;
                                                    }
                                                    mLastClickTime = SystemClock.elapsedRealtime();

                                                    // The new amount goes in the fifth argument, and the
                                                    // last two are sent as "0".
                                                    RetrofitClient.getInstance().getApi().
                                                            postStartDelivery(shortId,
                                                                    "cod_edit",
                                                                    helper.getPin(),
                                                                    "1",
                                                                    new_cod.getText().toString(),
                                                                    "0",
                                                                    "0"


                                                            ).enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                                            try {
                                                                String s = response.body().string();
                                                                // {"e":2} is handled as an edit already made, so the
                                                                // label and dialogs update the same way as on
                                                                // success. Any other reply closes both dialogs and
                                                                // shows an error. dialogInterface here is the
                                                                // confirmation dialog, and editDialog is the COD edit
                                                                // dialog.
                                                                if (s.equals("{\"e\":0}")) {
                                                                    cod.setText(new_cod.getText());
                                                                    Toasty.success(getApplicationContext(), "COD পরিবর্তন হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                    editDialog.dismiss();
                                                                    dialogInterface.dismiss();
                                                                } else if (s.equals("{\"e\":2}")) {
                                                                    cod.setText(new_cod.getText());
                                                                    Toasty.info(getApplicationContext(), "COD ইতোমধ্যেই পরিবর্তন হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                    editDialog.dismiss();
                                                                    dialogInterface.dismiss();
                                                                } else {
                                                                    editDialog.dismiss();
                                                                    dialogInterface.dismiss();
                                                                    Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                                }
                                                            } catch (IOException | NullPointerException e) {
                                                                e.printStackTrace();
                                                                Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                                            Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                }
                                            });
                                            builder2.setNegativeButton("না", null);
                                            builder2.show();
                                        } else {
                                            Toasty.error(getApplicationContext(), "অ্যামাউন্ট পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                        }

                                    } else {
                                        Toasty.error(getApplicationContext(), "অ্যামাউন্ট পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                    }
                                } catch (NullPointerException e) {
                                    Toasty.error(getApplicationContext(), "অ্যামাউন্ট পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                }

                            }
                        });

                        // Closes only the COD dialog; the chooser beneath it stays open.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editDialog.dismiss();
                            }
                        });

                        dialogBuilder2.setView(dialogView);

                        // editDialog is replaced each time a button opens a dialog, so the
                        // callbacks and the permission check always act on the most recent one.
                        editDialog = dialogBuilder2.create();
                        // Back presses and outside touches are ignored, so only the close button
                        // or a server reply dismisses this dialog.
                        editDialog.setCancelable(false);
                        editDialog.setCanceledOnTouchOutside(false);
                        editDialog.show();
                    }
                });
                // Opens the address edit dialog, prefilled with the address extra.
                addressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(v.getRootView().getContext());
                        LayoutInflater inflater2 = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View dialogView = inflater2.inflate(R.layout.dialog_address_edit, null);
                        TextView customerName2, orderId2, call;
                        EditText new_address;
                        Button close, confirm;
                        customerName2 = dialogView.findViewById(R.id.customerName);
                        orderId2 = dialogView.findViewById(R.id.orderId);
                        call = dialogView.findViewById(R.id.call);
                        new_address = dialogView.findViewById(R.id.address);
                        close = dialogView.findViewById(R.id.close);
                        confirm = dialogView.findViewById(R.id.confirm);
                        customerName2.append(customerName);
                        orderId2.append(orderNo);
                        new_address.setText(address);
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                makePhoneCall(clientMobileNo);
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(View v) {
                                try {
                                    // A field left empty or equal to the address extra shows an
                                    // error toast instead of a confirmation.
                                    if (!new_address.getText().toString().isEmpty() && !new_address.getText().toString().equals(address)) {
                                        AlertDialog.Builder builder2 = new AlertDialog.Builder(v.getRootView().getContext());

                                        builder2.setTitle("Confirmation!");
                                        builder2.setMessage("নতুন ঠিকানা: " + new_address.getText().toString() + "\n\n" + "মার্চেন্টের সাথে কথা বলে নিশ্চিত হয়েছেন তো?");
                                        builder2.setPositiveButton("হ্যা", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Same shared 1000 ms guard as the COD edit.
                                                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                                    return;
                                                }
                                                mLastClickTime = SystemClock.elapsedRealtime();
                                                // The new address is sent in both the fifth and
                                                // sixth arguments, with "address_edit" as the
                                                // action.
                                                RetrofitClient.getInstance().getApi().
                                                        postStartDelivery(shortId,
                                                                "address_edit",
                                                                helper.getPin(),
                                                                "1",
                                                                new_address.getText().toString(),
                                                                new_address.getText().toString(),
                                                                "0"

                                                ).enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                                        try {
                                                            String s = response.body().string();
                                                            if (s.equals("{\"e\":0}")) {
                                                                Toasty.success(getApplicationContext(), "ঠিকানা পরিবর্তন হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                // editDialog is the address edit dialog and editChooser is
                                                                // the chooser, so both layers close on any server
                                                                // reply that is read.
                                                                editDialog.dismiss();
                                                                editChooser.dismiss();
                                                            } else if (s.equals("{\"e\":2}")) {
                                                                Toasty.info(getApplicationContext(), "ঠিকানা ইতোমধ্যেই পরিবর্তন হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                editDialog.dismiss();
                                                                editChooser.dismiss();

                                                            } else {
                                                                editDialog.dismiss();
                                                                editChooser.dismiss();
                                                                Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            }
                                                        } catch (IOException | NullPointerException e) {
                                                            e.printStackTrace();
                                                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                                        Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                            }
                                        });
                                        builder2.setNegativeButton("না", null);
                                        builder2.show();
                                    } else {
                                        Toasty.error(getApplicationContext(), "ঠিকানা পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                    }
                                } catch (NullPointerException e) {
                                    Toasty.error(getApplicationContext(), "ঠিকানা পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                }

                            }
                        });

                        // Closes only the address dialog, leaving the chooser open.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editDialog.dismiss();
                            }
                        });

                        dialogBuilder2.setView(dialogView);

                        // Stored in the same field as the COD dialog, so at most one edit dialog
                        // is tracked at a time.
                        editDialog = dialogBuilder2.create();
                        editDialog.setCancelable(false);
                        editDialog.setCanceledOnTouchOutside(false);
                        editDialog.show();
                    }
                });

                dialogBuilder.setView(dialogEdit);

                // The chooser, unlike the edit dialogs, can be dismissed with back or an outside
                // touch.
                editChooser = dialogBuilder.create();
                editChooser.setCancelable(true);
                editChooser.setCanceledOnTouchOutside(true);
                editChooser.show();

            }
        });
    }

    /**
     * Posts "delivery_done" for shortId. A reply of {"e":0} shows the points dialog; any other
     * reply or a failure returns to the dashboard, and a reply without a body shows the error
     * here. The view is used only for the dialog's context.
     * Callers show progressDialog first, and every path here dismisses it.
     */
    public void deliveryDone(View view) {
        // Only the short id, the action, the pin and "1" are sent; the order number and amounts
        // are not part of this request.
        RetrofitClient.getInstance().getApi().
                deliveryDone(shortId, "delivery_done", helper.getPin(), "1"

                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    if (s.equals("{\"e\":0}")) {
                        // Builds the points dialog; its badges and description appear only once
                        // the animation has finished.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        @SuppressLint("InflateParams") View pointsView = inflater.inflate(R.layout.dialog_delivery_done_points, null);
                        LottieAnimationView animationView;
                        ImageView bdg1, bdg2, bdg3, bdg4, bdg5, close;
                        TextView description;
                        animationView = pointsView.findViewById(R.id.animationView);
                        bdg1 = pointsView.findViewById(R.id.firstBadge);
                        bdg2 = pointsView.findViewById(R.id.secondBadge);
                        bdg3 = pointsView.findViewById(R.id.thirdBadge);
                        bdg4 = pointsView.findViewById(R.id.fourthBadge);
                        bdg5 = pointsView.findViewById(R.id.fifthBadge);
                        close = pointsView.findViewById(R.id.close);
                        description = pointsView.findViewById(R.id.description);

                        // When the animation ends, three runnables are posted at 0, 500 and 1000
                        // ms, so the first badge and coin come first, then the second, then the
                        // reward sound with the remaining badges and text.
                        animationView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // A Handler made with no looper uses the current thread's, and
                                // animator callbacks run on the UI thread, so these runnables can
                                // safely change views.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        coinSound.start();
                                        bdg1.setVisibility(View.VISIBLE);
                                    }
                                }, 0);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        secondCoinSound.start();
                                        bdg2.setVisibility(View.VISIBLE);
                                    }
                                }, 500);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        rewardSound.start();
                                        // The third badge gets a different background before it is
                                        // shown.
                                        bdg3.setBackgroundResource(R.drawable.black_white_badge);
                                        bdg3.setVisibility(View.VISIBLE);
                                        bdg4.setVisibility(View.VISIBLE);
                                        bdg5.setVisibility(View.VISIBLE);
                                        description.setVisibility(View.VISIBLE);
                                        description.setText("আপনি সফল ভাবে ২ পয়েন্টস পেয়েছেন!");

                                    }
                                }, 1000);


                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        // The dialog cannot be cancelled, so this button is its only exit; it
                        // opens the done-deliveries list.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(getApplicationContext(), ListActivityDoneDelivery.class);
                                startActivity(intent);
                            }
                        });
                        dialogBuilder.setView(pointsView);

                        deliveryPointsDialog = dialogBuilder.create();
                        deliveryPointsDialog.setCancelable(false);
                        deliveryPointsDialog.setCanceledOnTouchOutside(false);
                        deliveryPointsDialog.show();

                    } else {
                        Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);

                    }
                    // Dismissed after either branch has run, while the points dialog or the
                    // navigation stays.
                    progressDialog.dismiss();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Posts "mgx_done" for shortId with the id whose index matches the spinner's selected
     * position; {"e":0} shows success, any other reply shows an error, and both then open the
     * dashboard. It relies on setChargePlanList having set spinner and on the lists being aligned.
     */
    public void mgxDone() {
        RetrofitClient.getInstance().getApi().
                mgxDone(shortId, "mgx_done", helper.getPin(), "1" , id.get(spinner.getSelectedItemPosition())

                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String s = response.body().string();
                    // Only the toast differs between success and rejection; both open the
                    // dashboard.
                    if (s.equals("{\"e\":0}")) {

                        Toasty.success(getApplicationContext(), "ডেলিভারি সফল হয়েছে!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);


                    } else {
                        Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        startActivity(intent);

                    }
                    progressDialog.dismiss();
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Adds the call action to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The call item dials the customer's number, not the merchant's.
        switch (item.getItemId()) {
            case R.id.call:
                makePhoneCall(mobileNo);
                break;
        }
        // Every selection is still passed on to the superclass, so the call item does not claim
        // the event as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null number throws on trim and lands in the catch, which shows the same warning as a blank
     * one. Without permission it only asks for it, and onRequestPermissionsResult dials once it is
     * granted.
     */
    private void makePhoneCall(String number) {
        try {
            if (number.trim().length() > 0) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    // The request returns at once; the call is placed later from the permission
                    // result, not here.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

                } else {
                    String dial = "tel:" + number;
                    // ACTION_CALL dials straight away instead of opening the dialer; any exception
                    // it throws is caught below and shown as the missing-number warning.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
                }

            } else {
                Toasty.warning(this, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            Toasty.warning(this, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so grantResults[0] is its result; an empty array, from
        // a cancelled request, is treated as a denial.
        if (requestCode == REQUEST_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // An edit dialog still showing means its call button asked, so the merchant's
                // number is dialled; otherwise, including when no edit dialog was ever opened, the
                // customer's number is used.
                if (editDialog != null) {
                    if (editDialog.isShowing()) {
                        makePhoneCall(clientMobileNo);
                    } else {
                        makePhoneCall(mobileNo);
                    }
                } else {
                    makePhoneCall(mobileNo);
                }

            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows the charge plan picker using the framework AlertDialog; result is the planName list
     * itself, so spinner positions match the indexes of id and amount.
     */
    public void setChargePlanList(ArrayList<String> result) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_cancel_delivery_note, null);
        builder.setTitle("সঠিক চার্জ প্লান নির্বাচন করুন");


        // Stores the spinner in the field so mgxDone can read the selection after this method
        // returns.
        spinner = dialogView.findViewById(R.id.spinner);


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, result);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // The positive button closes the dialog on any press; the progress dialog from the long
        // press stays up only when mgxDone is called.
        builder.setPositiveButton("নিশ্চিত করুন", (dialogInterface, i) -> {


            // A repeat press within 1000 ms of the last guarded tap returns without posting.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The placeholder is detected by its text, which matches the value seeded at index 0
            // in onCreate.
            if (!spinner.getSelectedItem().toString().equals("Choose a Plan")) {
                mgxDone();

            } else {
                // No request is made, so the progress dialog shown on the long press is dismissed
                // here.
                progressDialog.dismiss();
                Toasty.error(getApplicationContext(), "সঠিক চার্জ প্লান নির্বাচন করুন!", Toast.LENGTH_LONG, true).show();
            }

        });

        // Declining leaves the parcel unmarked and returns to the dashboard.
        builder.setNegativeButton("করবো না", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        android.app.AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Loads charge plans off the main thread: doInBackground reads the whole response, keeps only
     * plans whose type is "outside" in the three parallel lists, and returns planName;
     * onPostExecute then opens the picker on the UI thread.
     */
    public class planData extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * data gathers the raw response text, and merchants receives the text read so far after
         * each line.
         */
        String data = "";
        DataHolder merchants = new DataHolder();


        @Override
        protected ArrayList<String> doInBackground(String... strings) {

            try {
                // The pin passed to execute goes into the query string along with app=1.
                URL url = new URL(RetrofitClient.getBaseUrl() + "charge_plans?pin=" + strings[0] + "&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";

                // readLine returns null at the end of the stream; that null is still concatenated,
                // so data ends with the text "null" after the response body.
                while (line != null) {

                    line = bufferedReader.readLine();
                    data = data + line;
                    merchants.setMerchants(data);

                }
                /* Get the JSON Object*/

                JSONObject o = new JSONObject(data);
                // The plans sit under the "m" object; when either key is missing, a JSONException
                // skips the clear below, so the lists keep what an earlier fetch left.
                JSONObject j = o.getJSONObject("m");
                JSONArray plans;
                plans = j.getJSONArray("plans");

                // A later long press fetches again: the plans of the earlier fetch are dropped,
                // the placeholder at index 0 stays.
                id.subList(1, id.size()).clear();
                planName.subList(1, planName.size()).clear();
                amount.subList(1, amount.size()).clear();
                /* Loop plan array*/
                for (int i = 0; i < plans.length(); i++) {

                    JSONObject plan = plans.getJSONObject(i);


                    // Plans with an empty type are skipped, and a plan with no "type" key throws
                    // JSONException, which ends the loop and keeps only the plans added before it.
                    if (!plan.getString("type").isEmpty()) {
                        if (plan.getString("type").equals("outside")) {

                            // The id, name and amount are added together so index i points to the
                            // same plan in all three lists.
                            id.add(plan.getInt("id"));

                            planName.add(plan.getString("name"));

                            amount.add(plan.getString("amount"));

                        }

                    }

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns planName even after an error, so the picker still opens, possibly with only
            // the placeholder.
            return planName;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // Runs on the UI thread while the progress dialog from the long press is still
            // showing.
            setChargePlanList(result);

        }

    }
}
