/*
 * Scans a QR code with the back camera, checks that its first 46 characters equal a fixed trigger
 * prefix, and takes the characters after index 46 as a parcel id. If a mode flag from the
 * launching intent is 1 (hub out, hub in, payload tracker or exchange), a match opens that mode's
 * screen directly; if none is, the id and the stored pin go to a QR trigger endpoint. enqueue
 * copies the reply into a DataHolder, and authenticate then picks a follow-up screen or the
 * dashboard. It decides from the parcel state in the reply and from the pin, hub and dashboard
 * values that onCreate reads from the local ProfileInfo table. A scansRemaining gate set to 1 lets
 * one detection through per scanner setup, and onResume and onPause start and release the camera.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvotro.dheorocketdelivery.modelClassQRTrigger.Get;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.dmoral.toasty.Toasty;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the profile values, the launch flags and the scanned id in instance fields because the
 * detection handler, the Retrofit callback and authenticate all read them later. Detection work is
 * posted to the main thread, and Retrofit on Android delivers its callbacks there too, so these
 * fields are read and written on that one thread.
 */
public class QRScanActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions in onCreate. onRequestPermissionsResult builds the
     * scanner only when a result carries this code and a first grant, and ignores any other code.
     */
    private static final int REQUEST_CAMERA = 1;
    private ToggleButton btn_on_off;
    private TextView txt_result;
    private SurfaceView surfaceView;
    private QREader qrReader;
    /**
     * Formatted once, when the instance is created, as a two-digit day, two-digit month and
     * four-digit year in the default locale. authenticate compares it as text with
     * latest_delivery_start, so a match needs the server to send the same pattern. The value does
     * not change if the screen stays open past midnight.
     */
    private String today = new SimpleDateFormat("dd/MM/yyyy",
            Locale.getDefault()).format(new Date());
    /**
     * Read from the launch extras, where a missing key gives false. Only the exchange branch of
     * the scan handler passes them on, under the same keys.
     */
    private boolean isMissedToday = false, isThirdDay = false;
    /**
     * pin, dashboard and hub come from the first ProfileInfo row. The order, customer, amount,
     * mobile, short id and client values come from the launch extras and are passed on only by the
     * exchange branch.
     */
    private String pin, photoUrl, dashboard, name, orderNo, customerName, codAmount, mobileNo, clientMobileNo,
            hub, shortId, clientId;
    /**
     * scansRemaining is 0 until the scanner is built and then 1, which lets one detection through
     * each time it is set. selectedSpinner is only forwarded to IntakeActivity. The four mode
     * flags come from extras, where a missing key reads as 0, and only the value 1 turns a mode
     * on. They are tested in the order hub_out, hub_in, payload_tracker, exchange_payload, so when
     * several are 1 the first one wins.
     */
    private int scansRemaining, selectedSpinner, payload_tracker,hub_out, hub_in, exchange_payload;
    /**
     * Created once in onCreate from a raw resource. Every branch that accepts the prefix plays it
     * before starting its next screen or sending the lookup.
     */
    private MediaPlayer beepPlayer;
    /**
     * Played when a payload fails the prefix check, and on many authenticate outcomes that end on
     * the dashboard or close this screen with an error toast.
     */
    private MediaPlayer errorPlayer;
    /**
     * Opened and closed inside onCreate. Nothing else in the class uses this handle after that.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * Replaced by a fresh instance at the start of each enqueue, so fields from an earlier reply
     * never carry over. onResponse fills it and hands it to authenticate.
     */
    private DataHolder dataHolder = null;

    /**
     * Starts as the non-cancelable loading dialog built in onCreate. In the delivered case
     * authenticate assigns an info dialog to the same field, so any later dismiss through this
     * field acts on that newer dialog.
     */
    AlertDialog dialog;

    /**
     * Sets up in a fixed order: layout, connectivity alert, sounds, loading dialog, launch extras,
     * profile row, then camera. The profile is read before the camera starts because the scan
     * handler and authenticate use pin, dashboard and hub. The layout has to be set before
     * setupCamera looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);

        // Shows an alert only when there is no active network. onCreate goes on either way, so a
        // later server lookup made without a network ends in onFailure.
        checkInternetConnection();

        // A raw resource that cannot be found is swallowed here, and the matching player field
        // then stays null.
        try {
            beepPlayer = MediaPlayer.create(getApplicationContext(), R.raw.qr_beep);
            errorPlayer = MediaPlayer.create(getApplicationContext(), R.raw.errorglitch);
        } catch (Resources.NotFoundException e) {}

        // setCancelable(false) stops the back key and outside taps from hiding the loading dialog.
        // Once a lookup is sent, only onResponse or onFailure removes it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.dialog_scanner_loading);
        dialog = dialogBuilder.create();

        // With no extras at all, every flag keeps its default of 0 or false and every string stays
        // null, so a matching scan takes the server lookup branch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Bundle.getInt returns 0 for a missing key. For example, a caller that sets only
            // HUBIN leaves the other three modes off.
            selectedSpinner = extras.getInt("SELECTEDSPINNER");
            hub_out = extras.getInt("HUBOUT");
            hub_in = extras.getInt("HUBIN");
            payload_tracker = extras.getInt("PAYLOAD_TRACKER");
            exchange_payload = extras.getInt("EXCHANGE");
            orderNo = extras.getString("OrderNo");
            customerName = extras.getString("CustomerName");
            codAmount = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
            clientMobileNo = extras.getString("ClientsMobileNo");
            clientId = extras.getString("CLIENTID");
            shortId = extras.getString("shortid");
            isMissedToday = extras.getBoolean("iSMissedCallToday");
            isThirdDay = extras.getBoolean("isThirdDay");

        }

        // The database is private to the app. CREATE TABLE IF NOT EXISTS makes sure the table
        // exists before the query, so a device with no saved profile gets an empty result rather
        // than an error.
        sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ProfileInfo " +
                "(_id Integer Primary Key," +
                "status Integer," +
                "name TEXT," +
                "image TEXT," +
                "pin TEXT," +
                "accounting TEXT, " +
                "dashboard TEXT, " +
                "hub TEXT);");
        // Only the first row is read, by column position in the order of the CREATE statement:
        // index 4 is pin, 6 is dashboard and 7 is hub.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);
        if (cursor.moveToFirst()) {
            try {
                Integer status = cursor.getInt(1);
                // dashboard is kept as text and later compared with "true". hub is compared as
                // text with the hub values the server returns.
                pin = cursor.getString(4);
                dashboard = cursor.getString(6);
                hub = cursor.getString(7);
            } catch (IllegalStateException e) {
                // If a read fails, the fields set before it keep their values and the rest stay
                // null. The cursor and database are still closed below.
                e.printStackTrace();
            }
        } else {
            // With no profile row the login screen opens, but onCreate does not return. It still
            // closes the database and goes on to the permission check, with pin, dashboard and hub
            // left null.
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
        // Both are closed before the camera starts. Later code works only from the copied strings.
        cursor.close();
        sqLiteDatabase.close();

        // Without camera permission, the scanner is not built here but in onRequestPermissionsResult
        // once it is granted; until then qrReader stays null and scansRemaining stays 0. The null
        // checks in onResume and onPause rely on this.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in onRequestPermissionsResult with REQUEST_CAMERA as its request
            // code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            // The gate is opened before setupCamera, so a code detected as soon as the reader
            // starts is handled.
            scansRemaining = 1;

            setupCamera();

        }
    }

    /**
     * Has to run after setContentView because it looks up three views. The toggle listener reads
     * qrReader at click time, and setupQREader assigns it at the end of this method, before any
     * click can be delivered.
     */
    private void setupCamera() {
        txt_result = findViewById(R.id.code_info);

        btn_on_off = findViewById(R.id.btn_enable_disable);
        btn_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is set from the camera state rather than taken from the click.
                // The toggle therefore shows on right after start is called and off right after
                // stop is called.
                if (qrReader.isCameraRunning()) {
                    btn_on_off.setChecked(false);
                    qrReader.stop();
                } else {
                    btn_on_off.setChecked(true);
                    qrReader.start();
                }
            }
        });

        // Looked up before setupQREader because the builder reads this view's height and width.
        surfaceView = findViewById(R.id.camera_view);
        setupQREader();
    }
    /**
     * One buffer is shared by all branches. It holds the 46 compared characters during the check,
     * then only the id.
     */
    private StringBuffer scannedId;
    /**
     * Builds the reader for the back camera with autofocus, sized from surfaceView's height and
     * width at the moment build runs. Building does not open the camera: onResume calls
     * initAndStart once the reader exists, and onPause releases it.
     */
    private void setupQREader() {
        qrReader = new QREader.Builder(this, surfaceView, new QRDataListener() {
            // Each detected code reaches onDetected. The handling is posted to txt_result so that
            // it runs on the main thread, where views can be changed and activities started.
            @Override
            public void onDetected(final String data) {
                txt_result.post(new Runnable() {
                    @Override
                    public void run() {
                        // Though written as a loop, this is a one-shot gate. Every branch below
                        // lowers scansRemaining from 1 to 0, so the body runs once, and any later
                        // detection finds 0 and does nothing. scansRemaining is only set to 1 where
                        // the scanner is built, once camera permission is held.
                        while (scansRemaining == 1) {

                            // The length serves both as the minimum-size test and as the end of
                            // the id slice.
                            int length = data.length();
                            // Only payloads longer than 47 characters get past this check.
                            // Example: a 53-character payload gives characters 0 to 45 for the
                            // prefix check, drops character 46 (the '='), and keeps characters 47
                            // to 52 as a 6-character id.
                            if (length > 47) {

                                scannedId = new StringBuffer(length);
                                // append takes an exclusive end index, so only the first 46
                                // characters land in the buffer, and every branch below compares
                                // exactly those with the trigger prefix. The capacity of the full
                                // length is only a size hint.
                                scannedId.append(data, 0, 46);
                                // The result view shows the 46 compared characters whether or not
                                // they match.
                                txt_result.setText(scannedId);

                                // Hub-out mode needs the flag to be 1 and the 46 characters to
                                // equal the trigger prefix. A flag of 1 with a wrong prefix
                                // matches none of the later branches either, since they all test
                                // the same prefix, so it ends in the rejection branch.
                                if (hub_out == 1 && scannedId.toString().equals("https://courier.example/ops/qr/trigger?shortid")) {

                                    // The same buffer is cleared and refilled with the id. From
                                    // here on, scannedId holds only the characters from index 47 to
                                    // the end, and that is what the next screen receives.
                                    scannedId.delete(0, scannedId.length());

                                    scannedId.append(data, 47, length);
                                    beepPlayer.start();
                                    Intent intent = new Intent(getApplicationContext(), HubOutActivity.class);
                                    // The cast picks the Serializable overload of putExtra. The id
                                    // therefore travels as a StringBuffer rather than a String,
                                    // and the receiving screen has to read it as a Serializable.
                                    intent.putExtra("shortid", (Serializable) scannedId);
                                    // Lowering the count closes the one-shot gate. Resetting the
                                    // flag means this instance is no longer in hub-out mode, even
                                    // if a new camera setup reopens the gate.
                                    scansRemaining--;
                                    hub_out = 0;
                                    startActivity(intent);

                                } else if (hub_in == 1 && scannedId.toString().equals("https://courier.example/ops/qr/trigger?shortid")) {

                                    // Hub-in mode is reached only when hub_out is not 1. Otherwise
                                    // it works like the hub-out branch and resets hub_in.
                                    scannedId.delete(0, scannedId.length());

                                    scannedId.append(data, 47, length);
                                    beepPlayer.start();
                                    Intent intent = new Intent(getApplicationContext(), HubInActivity.class);
                                    intent.putExtra("shortid", (Serializable) scannedId);
                                    scansRemaining--;
                                    hub_in = 0;
                                    startActivity(intent);

                                } else if (payload_tracker == 1 && scannedId.toString().equals("https://courier.example/ops/qr/trigger?shortid")) {

                                    // Payload-tracker mode works the same way and also passes the
                                    // stored pin under PIN.
                                    scannedId.delete(0, scannedId.length());

                                    scannedId.append(data, 47, length);
                                    beepPlayer.start();
                                    Intent intent = new Intent(getApplicationContext(), PayloadTrackerActivity.class);
                                    intent.putExtra("shortid", (Serializable) scannedId);
                                    intent.putExtra("PIN", pin);
                                    scansRemaining--;
                                    payload_tracker = 0;
                                    startActivity(intent);

                                } else if (exchange_payload == 1 && scannedId.toString().equals("https://courier.example/ops/qr/trigger?shortid")) {

                                    // Exchange mode forwards to ProDoActivity the order details
                                    // received in the launch extras. The shortid key keeps the id
                                    // this screen was launched with, while the freshly scanned id
                                    // goes under NEW_SHORT_ID with NEW_SHORT_ID_READY set to 1.
                                    scannedId.delete(0, scannedId.length());
                                    scannedId.append(data, 47, length);
                                    beepPlayer.start();

                                    Intent intent = new Intent(getApplicationContext(), ProDoActivity.class);
                                    intent.putExtra("EXCHANGE", 1);
                                    // FLAG_ACTIVITY_NEW_TASK is set on this intent only; the other
                                    // branches start their screens without flags.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("PIN", pin);
                                    intent.putExtra("CustomerName", customerName);
                                    intent.putExtra("OrderNo", orderNo);
                                    intent.putExtra("CodAmount", codAmount);
                                    intent.putExtra("mobileNo", mobileNo);
                                    intent.putExtra("ClientsMobileNo", clientMobileNo);
                                    intent.putExtra("shortid", shortId);
                                    intent.putExtra("iSMissedCallToday", isMissedToday);
                                    intent.putExtra("isThirdDay", isThirdDay);
                                    intent.putExtra("shortid", shortId);
                                    intent.putExtra("NEW_SHORT_ID", (Serializable) scannedId);
                                    intent.putExtra("NEW_SHORT_ID_READY", 1);
                                    // putExtra with a key already present replaces the old value.
                                    // EXCHANGE therefore ends up as the boolean true rather than
                                    // the int 1 put earlier, and the receiver sees a boolean.
                                    intent.putExtra("EXCHANGE", true);
                                    intent.putExtra("CLIENTID", clientId);
                                    scansRemaining--;
                                    payload_tracker = 0;
                                    startActivity(intent);

                                } else if (scannedId.toString().equals("https://courier.example/ops/qr/trigger?shortid")) {

                                    // When no mode flag is 1, a matching payload is looked up on
                                    // the server.
                                    scannedId.delete(0, scannedId.length());
                                    scannedId.append(data, 47, length);
                                    beepPlayer.start();

                                    // The loading dialog is shown before the request is sent.
                                    // onResponse and onFailure dismiss it.
                                    dialog.show();

                                    // The lookup sends the id as text, the stored pin and a fixed
                                    // third argument. enqueue returns at once and the reply
                                    // arrives in its callback, so the gate below closes while the
                                    // request is still in flight, and any detection in the
                                    // meantime is ignored.
                                    Api api = RetrofitClient.getInstance().getApi();
                                    Call<Get> call = api.qr_trigger(scannedId.toString(), pin, "1");

                                    enqueue(call);
                                    scansRemaining--;
                                } else {
                                    scansRemaining--;
                                    // Any other payload longer than 47 characters closes the
                                    // screen. The toast uses the application context, so it still
                                    // shows after finish.
                                    finish();
                                    // finish only schedules the close; the rest of this run still
                                    // executes, so the error sound and toast follow.
                                    errorPlayer.start();
                                    Toasty.warning(getApplicationContext(), "কোডটি সঠিক নয়!", Toast.LENGTH_SHORT, true).show();
                                }
                            } else {
                                // Payloads of 47 characters or fewer are rejected the same way.
                                scansRemaining--;
                                finish();
                                errorPlayer.start();
                                Toasty.warning(getApplicationContext(), "কোডটি সঠিক নয়!", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }
                });
            }
        }).facing(QREader.BACK_CAM)
                .enableAutofocus(true)
                .height(surfaceView.getHeight())
                .width(surfaceView.getWidth())
                .build();

    }

    /**
     * Sends the lookup asynchronously and turns the reply into a DataHolder. onResponse dismisses
     * the loading dialog, then copies each group of fields in its own try block, so a missing
     * nested object leaves only that group unset. Its last block chooses between authenticate and
     * the dashboard. onFailure shows a toast, opens the dashboard and dismisses the dialog.
     * Neither callback calls finish itself.
     */
    public void enqueue(Call<Get> call) {
        dataHolder = new DataHolder();

        call.enqueue(new Callback<Get>() {
            @Override
            public void onResponse(Call<Get> call, Response<Get> response) {
                // Dismissed before anything else, so the dialog closes on every reply, including
                // one whose fields then fail to read.
                dialog.dismiss();
                // For an error status Retrofit returns a null body. Every read below then throws
                // and is caught, E stays null, and the last block sends the user to the dashboard.
                try {
                    dataHolder.setE(response.body().getE());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setQrStatus(response.body().getM().getStatus());
                } catch (NullPointerException e) { e.printStackTrace();}

                try {
                    // A reply without a data object leaves this step unset, and most of the blocks
                    // below fail the same way.
                    dataHolder.setDelivery_inprogress_step(response.body().getM().getData().getDelivery_inprogress_step());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // A null anywhere in a chain stops the rest of the same block. Example: if the
                // reply has data but no payload, delivery_start_step is set while the handoff and
                // courier dropped fields stay null, which authenticate reads as not set.
                try {
                    dataHolder.setDelivery_start_step(response.body().getM().getData().getDelivery_start_step());
                    dataHolder.setDelivery_3p_handoff(response.body().getM().getData().getPayload().getState().getDelivery_3p_handoff());
                    dataHolder.setCourier_dropped(response.body().getM().getData().getPayload().getState().getCourier_dropped());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // A missing state object leaves the two dropped flags and the weight unset, even
                // when the metadata that holds the weight is present.
                try {
                    dataHolder.setMgx_dropped(response.body().getM().getData().getPayload().getState().getMgx_dropped());
                    dataHolder.setPaperfly_dropped(response.body().getM().getData().getPayload().getState().getPaperfly_dropped());
                    dataHolder.setWeight(response.body().getM().getData().getPayload().getMetadata().getWeight());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    // A missing pack step stays null, so authenticate skips the pack-step test.
                    dataHolder.setPack_step(response.body().getM().getData().getPack_step());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // The order number is set first, so a reply without customer metadata still keeps
                // it.
                try {
                    dataHolder.setOrder_number(response.body().getM().getData().getOrder_number());
                    dataHolder.setCustomerName(response.body().getM().getData().getPayload().getMetadata().getCustomer().getName());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setMobile(response.body().getM().getData().getPayload().getMetadata().getCustomer().getMobile());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setCodAmount(response.body().getM().getData().getPayload().getMetadata().getPayment().getCod_invoice_amount());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // The only block that catches without printing. is_delivered reads the same state
                // field that is copied again into delivery_done further down.
                try {
                    dataHolder.setIs_delivered(response.body().getM().getData().getPayload().getState().getDelivery_done());
                } catch (NullPointerException e) {  }

                try {
                    dataHolder.setDelivery_cancelled(response.body().getM().getData().getPayload().getState().getDelivery_cancelled());
                    dataHolder.setReceived_by_hub(response.body().getM().getData().getPayload().getState().getReceived_by_hub());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    // authenticate compares this with today as text. When it is unset, the
                    // in-progress and started branches throw and fall back to starting a delivery.
                    dataHolder.setLatest_delivery_start(response.body().getM().getData().getPayload().getMetadata().getLatest_delivery_start());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // The qr permission comes from the session, the two return flags from the payload.
                // A missing session leaves all three unset; a missing state leaves only the two
                // return flags unset.
                try {
                    dataHolder.setQr(response.body().getM().getData().getSession().getMetadata().getPermissions().getQr());
                    dataHolder.setReturn_started(response.body().getM().getData().getPayload().getState().getReturn_started());
                    dataHolder.setReturn_done(response.body().getM().getData().getPayload().getState().getReturn_done());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setDashboard(response.body().getM().getData().getSession().getMetadata().getPermissions().getDashboard());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // A missing session leaves id null while own_by is still set. authenticate
                // compares the two in several branches, and a null own_by makes that comparison
                // throw.
                try {
                    dataHolder.setOwn_by(response.body().getM().getData().getPayload().getMetadata().getOwn_by());
                    dataHolder.setId(response.body().getM().getData().getSession().getId());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setDelivery_started(response.body().getM().getData().getPayload().getState().getDelivery_started());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    dataHolder.setDelivery_cancelled(response.body().getM().getData().getPayload().getState().getDelivery_cancelled());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // Without client metadata, delivery_done also stays unset here, even though
                // is_delivered was copied from the same state field above.
                try {
                    dataHolder.setClientName(response.body().getM().getData().getPayload().getClient().getMetadata().getName());
                    dataHolder.setClientPhoneNumber(response.body().getM().getData().getPayload().getClient().getMetadata().getNumber());
                    dataHolder.setDelivery_done(response.body().getM().getData().getPayload().getState().getDelivery_done());
                } catch (NullPointerException e) { e.printStackTrace();}

                // A missing metadata object leaves all three hub fields null. authenticate
                // compares them with the profile hub.
                try {
                    dataHolder.setPickup_hub(response.body().getM().getData().getPayload().getMetadata().getPickup_hub());
                    dataHolder.setCurrent_hub(response.body().getM().getData().getPayload().getMetadata().getCurrent_hub());
                    dataHolder.setDelivery_hub(response.body().getM().getData().getPayload().getMetadata().getDelivery_hub());
                } catch (NullPointerException e) { e.printStackTrace();}

                try {
                    // Forwarded to HubInActivity only when the user's hub is the parcel's delivery
                    // hub.
                    dataHolder.setAssigned_agent(response.body().getM().getData().getPayload().getMetadata().getAssigned_agent());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    // In authenticate, "0" or an empty string counts as not on hold, and a null
                    // reaches the same outcome through a catch.
                    dataHolder.setOn_hold(response.body().getM().getData().getPayload().getState().getOn_hold());
                } catch (NullPointerException e) { e.printStackTrace(); }

                try {
                    // Passed on as the Exchange extra whenever StartDeliveryActivity is opened.
                    dataHolder.setSet_to_exchange(response.body().getM().getData().getPayload().getState().getSet_to_exchange());
                } catch (NullPointerException e) { e.printStackTrace(); }

                // is_cancelled is read first. If that read throws, the catch still sends an E of
                // "0" to authenticate, so a response lacking only this field is still routed; any
                // other E, as from an error reply with no body, goes to the dashboard.
                try {
                    // is_cancelled is a Boolean here; authenticate tests it with equals(true).
                    dataHolder.setIs_cancelled(response.body().getM().getData().getIs_cancelled());
                    // A null E throws here and lands in the catch below.
                    if (dataHolder.getE().equals("0") ) {
                        authenticate(dataHolder);
                    } else {
                        Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                        startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // The constant comes first, so a null E leads to the dashboard instead of
                    // throwing.
                    if ("0".equals(dataHolder.getE())) {
                        authenticate(dataHolder);
                    } else {
                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<Get> call, Throwable t) {
                // Called when no response is received. This screen is not finished, so it stays in
                // the back stack behind the dashboard.
                Toasty.error(getApplicationContext(),"স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Routes the reply to a follow-up screen, and does nothing unless E is "0". A qr status of
     * "new" leads to intake. "existing" is then tested in a fixed order, and the first match wins:
     * pack step, delivery start step, a started delivery whose own_by differs from the session id,
     * delivery in progress, cancelled, delivered, started. Most flags are strings compared with
     * "1". dashboard is the profile text compared with "true", while getDashboard and getQr are
     * session permissions from the reply.
     */
    public void authenticate(DataHolder dataHolder) {
        if (dataHolder.getE() != null) {

            if (dataHolder.getE().equals("0")) {

                // Intake needs the profile dashboard text to be "true". The screen also gets
                // selectedSpinner and the scanned id.
                if (dataHolder.getQrStatus() != null && dataHolder.getQrStatus().equals("new")) {


                    // Any other stored value, including "false", plays the error sound, shows an
                    // error toast and closes this screen.
                    if (dashboard.equals("true")) {

                        Intent intent = new Intent(getApplicationContext(), IntakeActivity.class);
                        intent.putExtra("PIN", pin);
                        intent.putExtra("URL", photoUrl);
                        intent.putExtra("Name", name);
                        intent.putExtra("shortid", (Serializable) scannedId);
                        intent.putExtra("SELECTEDSPINNER", selectedSpinner);

                        startActivity(intent);

                    } else {
                        errorPlayer.start();
                        Toasty.error(getApplicationContext(), "ইন্টেক পারমিশন পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                        finish();
                    }
                } else if (dataHolder.getQrStatus().equals("existing")) {

                    // A pack step of "1" opens the second intake screen with the order, customer,
                    // amount and mobile from the reply, under the same dashboard rule as the "new"
                    // case.
                    if (dataHolder.getPack_step() != null && dataHolder.getPack_step().equals("1")) {

                        if (dashboard.equals("true")) {

                            Intent intent = new Intent(getApplicationContext(), IntakeActivityShopify.class);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            startActivity(intent);

                        } else {
                            errorPlayer.start();
                            Toasty.error(getApplicationContext(), "ইন্টেক পারমিশন পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                            finish();
                        }

                    } else if (dataHolder.getDelivery_start_step() != null && dataHolder.getDelivery_start_step().equals("1")) {

                        // The sub-branches are tried in order. Example: courier_dropped "1" with
                        // the handoff field null opens AddMemoActivity. With the handoff "0",
                        // neither of the first two matches, because the first needs "1" and the
                        // second needs null, so the dropped-flag checks below decide.
                        if (dataHolder.getDelivery_3p_handoff() != null && dataHolder.getDelivery_3p_handoff().equals("1")) {
                            errorPlayer.start();
                            Toasty.info(getApplicationContext(), "মেমো পূর্বেই যুক্ত হয়েছে!", Toast.LENGTH_LONG, true).show();
                            finish();
                        } else if (dataHolder.getCourier_dropped() != null && dataHolder.getCourier_dropped().equals("1") && dataHolder.getDelivery_3p_handoff() == null) {

                            Intent intent = new Intent(getApplicationContext(), AddMemoActivity.class);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            startActivity(intent);
                            finish();

                        } else if (dataHolder.getMgx_dropped() != null && dataHolder.getMgx_dropped().equals("1") && dataHolder.getDelivery_done()==null) {

                            // Not yet delivered here means delivery_done is null; a "0" does not
                            // count. Opens ProDoActivity with the weight and a boolean flag set to
                            // true.
                            Intent intent = new Intent(getApplicationContext(), ProDoActivity.class);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("MGX", true);
                            intent.putExtra("WEIGHT", dataHolder.getWeight());
                            startActivity(intent);
                            finish();

                        } else if (dataHolder.getPaperfly_dropped() != null && dataHolder.getPaperfly_dropped().equals("1") && dataHolder.getDelivery_done()==null) {

                            // Same extras as the branch above, including the same boolean flag,
                            // but keyed on a different dropped field.
                            Intent intent = new Intent(getApplicationContext(), ProDoActivity.class);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("MGX", true);
                            intent.putExtra("WEIGHT", dataHolder.getWeight());
                            startActivity(intent);
                            finish();

                        } else {

                            // One catch covers all of the hub routing below. Any null met there,
                            // such as a missing current hub, ends on the dashboard with an error
                            // toast.
                            try {

                                // Example: with current hub "0" this test passes whatever the
                                // profile hub is, and the "0" check below applies. A null current
                                // hub also passes, then throws on equals and lands in the catch at
                                // the end.
                                if (!hub.equals(dataHolder.getCurrent_hub())) {

                                    // Current hub "0" with dashboard access: a delivered parcel
                                    // gets an error toast. Otherwise HubInActivity opens, with
                                    // ASSIGNED_AGENT when the user's hub is the delivery hub and
                                    // DELIVERY_HUB when it is not.
                                    if (dataHolder.getCurrent_hub().equals("0") && dashboard.equals("true")) {
                                        if (dataHolder.getDelivery_done() != null && dataHolder.getDelivery_done().equals("1")) {
                                            Toasty.error(getApplicationContext(), "পার্সেলটি পূর্বেই ডেলিভারি হয়েছে!", Toast.LENGTH_LONG, true).show();
                                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                            errorPlayer.start();
                                        } else {
                                            Intent intent = new Intent(getApplicationContext(), HubInActivity.class);
                                            if (hub.equals(dataHolder.getDelivery_hub())) {
                                                intent.putExtra("ASSIGNED_AGENT", dataHolder.getAssigned_agent());
                                            } else {
                                                intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                            }
                                            intent.putExtra("shortid", (Serializable) scannedId);
                                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                            intent.putExtra("mobileNo", dataHolder.getMobile());

                                            startActivity(intent);
                                        }
                                    } else if (dashboard.equals("true") && dataHolder.getDelivery_hub().equals("outside_dhaka_sundarban") && dataHolder.getCourier_dropped() == null) {
                                        // For the first outside_dhaka_ delivery hub whose dropped
                                        // flag is still null, a non-empty mobile opens the drop
                                        // screen with a FOOTPRINT tag naming the hub. A null
                                        // mobile throws and falls to the dashboard with an error
                                        // toast.
                                        try {
                                            if (dataHolder.getMobile().length() > 0) {
                                                Intent intent = new Intent(getApplicationContext(), CourierDropActivity.class);
                                                intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                                intent.putExtra("shortid", (Serializable) scannedId);
                                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                                intent.putExtra("FOOTPRINT", "sundarban");
                                                startActivity(intent);
                                                finish();
                                            }
                                        } catch (NullPointerException e) {
                                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                            errorPlayer.start();
                                            Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                        }
                                    } else if (dashboard.equals("true") && dataHolder.getDelivery_hub().equals("outside_dhaka_mgx") && dataHolder.getMgx_dropped() == null) {
                                        // Same as the branch above, tested on the next
                                        // outside_dhaka_ value and its own dropped flag.
                                        try {
                                            if (dataHolder.getMobile().length() > 0) {
                                                Intent intent = new Intent(getApplicationContext(), CourierDropActivity.class);
                                                intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                                intent.putExtra("shortid", (Serializable) scannedId);
                                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                                intent.putExtra("FOOTPRINT", "mgx");
                                                startActivity(intent);
                                                finish();
                                            }
                                        } catch (NullPointerException e) {
                                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                            errorPlayer.start();
                                            Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                        }
                                    } else if (dashboard.equals("true") && dataHolder.getDelivery_hub().equals("outside_dhaka_paperfly") && dataHolder.getPaperfly_dropped() == null) {
                                        try {
                                            if (dataHolder.getMobile().length() > 0) {
                                                Intent intent = new Intent(getApplicationContext(), CourierDropActivity.class);
                                                intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                                intent.putExtra("shortid", (Serializable) scannedId);
                                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                                intent.putExtra("FOOTPRINT", "paperfly");
                                                startActivity(intent);
                                                finish();
                                            }
                                        } catch (NullPointerException e) {
                                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                            errorPlayer.start();
                                            Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                        }
                                    } else {
                                        // Any other current hub means the parcel is elsewhere:
                                        // dashboard, error sound and a not-your-hub toast.
                                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                        errorPlayer.start();
                                        Toasty.error(getApplicationContext(), "পার্সেলটি আপনার হাবের অন্তর্ভুক্ত নয়!", Toast.LENGTH_LONG, true).show();
                                    }
                                } else if (!dashboard.equals("true") && hub.equals(dataHolder.getDelivery_hub())) {

                                    // The parcel is at the user's hub. A user without dashboard
                                    // access whose hub is also the delivery hub may start the
                                    // delivery.
                                    try {
                                        if (dataHolder.getMobile().length() > 0) {

                                            try {
                                                // "0" or empty means not on hold. A null on_hold
                                                // throws here, and the catch below starts the
                                                // delivery anyway, so null also counts as not held.
                                                if (dataHolder.getOn_hold().equals("0") || dataHolder.getOn_hold().isEmpty()) {
                                                    Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                                                    intent.putExtra("PIN", pin);
                                                    intent.putExtra("URL", photoUrl);
                                                    intent.putExtra("Name", name);
                                                    intent.putExtra("shortid", (Serializable) scannedId);
                                                    intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                    intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                    intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                    intent.putExtra("mobileNo", dataHolder.getMobile());
                                                    intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                                                    startActivity(intent);
                                                    finish();

                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                                    errorPlayer.start();
                                                    Toasty.error(getApplicationContext(), "পার্সেলটি Hold এ আছে!", Toast.LENGTH_LONG, true).show();
                                                }

                                            } catch (NullPointerException e) {
                                                Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                                                intent.putExtra("PIN", pin);
                                                intent.putExtra("URL", photoUrl);
                                                intent.putExtra("Name", name);
                                                intent.putExtra("shortid", (Serializable) scannedId);
                                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                                intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            // An empty mobile number means incomplete data:
                                            // dashboard and error toast. A null one reaches the
                                            // same outcome through the catch below.
                                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                            errorPlayer.start();
                                            Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                        }
                                    } catch (NullPointerException e) {
                                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                        errorPlayer.start();
                                        Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                    }
                                } else if (!dashboard.equals("true") || (!dataHolder.getDelivery_hub().equals("outside_dhaka_sundarban") && !dataHolder.getDelivery_hub().equals("outside_dhaka_mgx") && !dataHolder.getDelivery_hub().equals("outside_dhaka_paperfly")) || dataHolder.getCourier_dropped() != null) {

                                    // The enclosing test holds for a non-dashboard user, for a
                                    // delivery hub outside the three outside_dhaka_ values, or
                                    // once courier_dropped is set. Example: dashboard "true", an
                                    // outside_dhaka_ delivery hub and a null courier_dropped make
                                    // all three parts false, so the final else opens the drop
                                    // screen. Here, only a dashboard user with a regular delivery
                                    // hub elsewhere hands the parcel out through HubOutActivity;
                                    // every other case gets the error toast.
                                    if (dashboard.equals("true") && !hub.equals(dataHolder.getDelivery_hub()) && !dataHolder.getDelivery_hub().equals("outside_dhaka_sundarban")&& !dataHolder.getDelivery_hub().equals("outside_dhaka_mgx")&& !dataHolder.getDelivery_hub().equals("outside_dhaka_paperfly")) {

                                        Intent intent = new Intent(getApplicationContext(), HubOutActivity.class);
                                        intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                        intent.putExtra("shortid", (Serializable) scannedId);
                                        intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                        intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                        intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                        intent.putExtra("mobileNo", dataHolder.getMobile());
                                        startActivity(intent);

                                    } else {
                                        Toasty.error(getApplicationContext(), "হাব মেম্বারদের ডেলিভারি করার সুযোগ নেই!", Toast.LENGTH_LONG, true).show();
                                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                        errorPlayer.start();
                                    }
                                } else {

                                    // Outside-Dhaka parcel not yet handed to a courier
                                    try {
                                        // Same hold rule as the delivery branch: "0", empty or
                                        // null means not held.
                                        if (dataHolder.getMobile().length() > 0) {

                                            try {
                                                if (dataHolder.getOn_hold().equals("0") || dataHolder.getOn_hold().isEmpty()) {

                                                    Intent intent = new Intent(getApplicationContext(), CourierDropActivity.class);
                                                    intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                                    intent.putExtra("shortid", (Serializable) scannedId);
                                                    intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                    intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                    intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                    intent.putExtra("mobileNo", dataHolder.getMobile());

                                                    // The tests above leave only the three
                                                    // outside_dhaka_ values for this branch, so one of
                                                    // these always sets FOOTPRINT.
                                                    if (dataHolder.getDelivery_hub().equals("outside_dhaka_mgx")) {
                                                        intent.putExtra("FOOTPRINT", "mgx");
                                                    } else if (dataHolder.getDelivery_hub().equals("outside_dhaka_sundarban")) {
                                                        intent.putExtra("FOOTPRINT", "sundarban");
                                                    } else if (dataHolder.getDelivery_hub().equals("outside_dhaka_paperfly")) {
                                                        intent.putExtra("FOOTPRINT", "paperfly");
                                                    }

                                                    startActivity(intent);
                                                    finish();

                                                } else {
                                                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                                    errorPlayer.start();
                                                    Toasty.error(getApplicationContext(), "পার্সেলটি Hold এ আছে!", Toast.LENGTH_LONG, true).show();
                                                }
                                            } catch (NullPointerException e) {
                                                Intent intent = new Intent(getApplicationContext(), CourierDropActivity.class);
                                                intent.putExtra("DELIVERY_HUB", dataHolder.getDelivery_hub());
                                                intent.putExtra("shortid", (Serializable) scannedId);
                                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                                intent.putExtra("mobileNo", dataHolder.getMobile());

                                                if (dataHolder.getDelivery_hub().equals("outside_dhaka_mgx")) {
                                                    intent.putExtra("FOOTPRINT", "mgx");
                                                } else if (dataHolder.getDelivery_hub().equals("outside_dhaka_sundarban")) {
                                                    intent.putExtra("FOOTPRINT", "sundarban");
                                                } else if (dataHolder.getDelivery_hub().equals("outside_dhaka_paperfly")) {
                                                    intent.putExtra("FOOTPRINT", "paperfly");
                                                }

                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                        errorPlayer.start();
                                        Toasty.error(getApplicationContext(), "ডাটা এন্ট্রী সম্পন্ন হয়নি!", Toast.LENGTH_LONG, true).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                errorPlayer.start();
                                Toasty.error(getApplicationContext(), "Exception triggered!", Toast.LENGTH_LONG, true).show();
                            }
                        }
                    } else if (dataHolder.getDelivery_started() != null && dataHolder.getDelivery_started().equals("1") && ((dataHolder.getReturn_started() != null && dataHolder.getReturn_started().equals("1")) || (dataHolder.getDelivery_cancelled() == null || dataHolder.getDelivery_cancelled().equals("0"))) && ((dataHolder.getReturn_done() == null || dataHolder.getReturn_done().equals("0"))) && ((dataHolder.getDelivery_done() == null || dataHolder.getDelivery_done().equals("0"))) && !dataHolder.getOwn_by().equals(dataHolder.getId())) {

                        // The enclosing test needs all of these: delivery started "1"; return
                        // started "1" or delivery not cancelled; return not done; not delivered;
                        // and own_by different from the session id. A started, uncancelled parcel
                        // owned by the scanning session fails the last part and moves on to the
                        // in-progress test. Here, a user without dashboard access takes over in
                        // TransferDeliveryActivity when the parcel belongs to their hub, sits at
                        // current hub "0" and is not cancelled, or when it is cancelled with a
                        // return started.
                        if (!dashboard.equals("true")) {

                            if (hub.equals(dataHolder.getDelivery_hub()) && dataHolder.getCurrent_hub().equals("0") && ((dataHolder.getDelivery_cancelled() == null) || dataHolder.getDelivery_cancelled().equals("0"))) {

                                Intent intent = new Intent(getApplicationContext(), TransferDeliveryActivity.class);
                                intent.putExtra("shortid", (Serializable) scannedId);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                startActivity(intent);
                                finish();

                            } else if (dataHolder.getDelivery_cancelled() != null && dataHolder.getDelivery_cancelled().equals("1") && dataHolder.getReturn_started() != null && dataHolder.getReturn_started().equals("1")) {
                                Intent intent = new Intent(getApplicationContext(), TransferDeliveryActivity.class);
                                intent.putExtra("shortid", (Serializable) scannedId);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                startActivity(intent);
                                finish();
                            }else {
                                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                errorPlayer.start();
                                Toasty.error(getApplicationContext(), "পার্সেলটি আপনার হাবের অন্তর্ভুক্ত নয়!", Toast.LENGTH_LONG, true).show();
                            }
                        } else if (hub.equals(dataHolder.getDelivery_hub())) {

                            // A dashboard user at the delivery hub receives the parcel through
                            // HubInActivity instead; anyone else gets the not-your-hub error.
                            Intent intent = new Intent(getApplicationContext(), HubInActivity.class);
                            intent.putExtra("Name", name);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            errorPlayer.start();
                            Toasty.error(getApplicationContext(), "পার্সেলটি আপনার হাবের অন্তর্ভুক্ত নয়!", Toast.LENGTH_LONG, true).show();
                        }
                    } else if (dataHolder.getDelivery_inprogress_step() != null && dataHolder.getDelivery_inprogress_step().equals("1")) {

                        try {

                            // today is the day this screen was created, formatted the same way, and
                            // the comparison is on the text. A delivery started that day resumes
                            // in ProDoActivity, while an older one has to be started again. A null
                            // start date throws, and the catch starts a delivery.
                            if (dataHolder.getLatest_delivery_start().equals(today)) {

                                Intent intent = new Intent(getApplicationContext(), ProDoActivity.class);
                                intent.putExtra("PIN", pin);
                                intent.putExtra("URL", photoUrl);
                                intent.putExtra("Name", name);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                intent.putExtra("shortid", (Serializable) scannedId);
                                startActivity(intent);
                                finish();
                            } else {

                                // getDashboard is the session's dashboard permission from the
                                // reply, not the profile text. Without it, an older delivery
                                // restarts in StartDeliveryActivity. With it, the user goes to the
                                // dashboard with an error toast.
                                if (!dataHolder.getDashboard()) {

                                    Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                                    intent.putExtra("PIN", pin);
                                    intent.putExtra("URL", photoUrl);
                                    intent.putExtra("Name", name);
                                    intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                    intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                    intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                    intent.putExtra("mobileNo", dataHolder.getMobile());
                                    intent.putExtra("shortid", (Serializable) scannedId);
                                    intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                                    startActivity(intent);
                                    finish();

                                } else {
                                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                    errorPlayer.start();
                                    startActivity(intent);
                                    Toasty.error(getApplicationContext(), "হাব মেম্বারদের ডেলিভারি করার সুযোগ নেই!", Toast.LENGTH_LONG, true).show();
                                }
                            }
                        } catch (NullPointerException e) {

                            // Reached with a null start date or any other null in the branch
                            // above. It starts the delivery and also shows a toast.
                            Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("URL", photoUrl);
                            intent.putExtra("Name", name);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                            startActivity(intent);
                            Toasty.error(getApplicationContext(), "হাব মেম্বারদের ডেলিভারি করার সুযোগ!", Toast.LENGTH_LONG, true).show();
                            finish();
                        }
                    } else if (dataHolder.getIs_cancelled() != null && dataHolder.getIs_cancelled().equals(true)) {

                        // is_cancelled is a Boolean: equals(true) boxes the literal, and the null
                        // test before it keeps a missing value out of this branch.
                        try {
                            // This first group runs inside a try whose catch only prints the
                            // trace. A return done "1" sends the user to the dashboard. A
                            // cancelled parcel received at the user's hub with no return started
                            // goes to reactivation, but only for a session with dashboard
                            // permission. A started return at current hub "0" owned by this
                            // session goes to ReturnDoneActivity.
                            if (dataHolder.getReturn_done() != null && dataHolder.getReturn_done().equals("1")) {

                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                errorPlayer.start();
                                startActivity(intent);
                                Toasty.warning(getApplicationContext(), "পার্সেলটি পূর্বেই রিটার্ন হয়েছে!", Toast.LENGTH_LONG, true).show();

                            } else if (dataHolder.getDelivery_cancelled().equals("1") && dataHolder.getCurrent_hub().equals(hub) && dataHolder.getReceived_by_hub().equals("1")) {

                                if (dataHolder.getReturn_started() == null) {

                                    if (dataHolder.getDashboard()) {

                                        Intent intent = new Intent(getApplicationContext(), ReactivateDeliveryActivity.class);
                                        intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                        intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                        intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                        intent.putExtra("mobileNo", dataHolder.getMobile());
                                        intent.putExtra("shortid", (Serializable) scannedId);
                                        startActivity(intent);
                                        finish();

                                    }
                                }
                            } else if (dataHolder.getReturn_started().equals("1") && dataHolder.getCurrent_hub().equals("0") && dataHolder.getOwn_by().equals(dataHolder.getId())) {

                                Intent intent = new Intent(getApplicationContext(), ReturnDoneActivity.class);
                                intent.putExtra("ClientPhoneNumber", dataHolder.getClientPhoneNumber());
                                intent.putExtra("ClientName", dataHolder.getClientName());
                                intent.putExtra("shortid", (Serializable) scannedId);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                startActivity(intent);
                                finish();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // These checks are not in an else of the try above, so they run even when
                        // a screen was already started there. With current hub "0" and no return
                        // started, a session with qr but no dashboard permission goes to
                        // reactivation or an error, and any other session goes to HubInActivity.
                        if (dataHolder.getCurrent_hub().equals("0") && dataHolder.getReturn_started() == null) {

                            if (dataHolder.getQr() && !dataHolder.getDashboard()) {

                                try {
                                    // Reactivation needs the parcel to be owned by this session
                                    // and received_by_hub to be empty. A null received_by_hub
                                    // throws, and the catch reactivates whenever the owner
                                    // matches, so null is treated like empty.
                                    if (dataHolder.getOwn_by().equals(dataHolder.getId()) && dataHolder.getReceived_by_hub().isEmpty()) {

                                        Intent intent = new Intent(getApplicationContext(), ReactivateDeliveryActivity.class);
                                        intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                        intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                        intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                        intent.putExtra("mobileNo", dataHolder.getMobile());
                                        intent.putExtra("shortid", (Serializable) scannedId);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                        errorPlayer.start();
                                        Toasty.error(getApplicationContext(), "ডেসবোর্ড পারমিশন পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                    }

                                } catch (NullPointerException e) {
                                    if (dataHolder.getOwn_by().equals(dataHolder.getId())) {

                                        Intent intent = new Intent(getApplicationContext(), ReactivateDeliveryActivity.class);
                                        intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                        intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                        intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                        intent.putExtra("mobileNo", dataHolder.getMobile());
                                        intent.putExtra("shortid", (Serializable) scannedId);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else {

                                Intent intent = new Intent(getApplicationContext(), HubInActivity.class);
                                intent.putExtra("Name", name);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                intent.putExtra("shortid", (Serializable) scannedId);
                                startActivity(intent);
                                finish();
                            }
                        } else if ((dataHolder.getReturn_started() == null || dataHolder.getReturn_started().equals("0")) && dataHolder.getQr() && !dataHolder.getDashboard() && dataHolder.getDelivery_cancelled().equals("1") && dataHolder.getCurrent_hub().equals(hub)) {

                            // Opens ReturnStartActivity when all of these hold: no return started
                            // or "0", qr permission, no dashboard permission, a cancelled
                            // delivery, and the parcel at the user's hub.
                            Intent intent = new Intent(getApplicationContext(), ReturnStartActivity.class);
                            intent.putExtra("ClientPhoneNumber", dataHolder.getClientPhoneNumber());
                            intent.putExtra("ClientName", dataHolder.getClientName());
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            startActivity(intent);
                            finish();
                        } else if (dataHolder.getReturn_started() == null && dataHolder.getDashboard() && dataHolder.getCurrent_hub().equals(hub)) {
                            // A dashboard session at the parcel's hub with no return started
                            // reactivates only when received_by_hub is null. Any other value
                            // starts no screen.
                            if (dataHolder.getReceived_by_hub()==null){
                                Intent intent = new Intent(getApplicationContext(), ReactivateDeliveryActivity.class);
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                intent.putExtra("shortid", (Serializable) scannedId);
                                startActivity(intent);
                                finish();
                            }
                        } else if (dataHolder.getReturn_started() == null && dataHolder.getQr() && !dataHolder.getDashboard() && ((dataHolder.getDelivery_started() == null && dataHolder.getReceived_by_hub() == null) || dataHolder.getReceived_by_hub().equals("1")) && !dataHolder.getCurrent_hub().equals(hub)) {

                            // A qr-only session whose parcel is at another hub, whether untouched
                            // or already received by a hub, gets the not-your-hub error.
                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            errorPlayer.start();
                            Toasty.error(getApplicationContext(), "পার্সেলটি আপনার হাবের অন্তর্ভুক্ত নয়!", Toast.LENGTH_LONG, true).show();

                        } else if ("1".equals(dataHolder.getReturn_started()) && dataHolder.getCurrent_hub().equals("0") && dataHolder.getOwn_by().equals(dataHolder.getId())) {

                        } else if ("1".equals(dataHolder.getReturn_started()) && dataHolder.getCurrent_hub().equals("0") && !dataHolder.getOwn_by().equals(dataHolder.getId())) {

                            // A return started at current hub "0" by another owner. Without
                            // dashboard permission the user takes it over in
                            // TransferDeliveryActivity unless return_done is "1"; a null
                            // return_done reaches the same screen through the catch. With
                            // dashboard permission the user goes to the dashboard.
                            if (!dataHolder.getDashboard()) {

                                try {
                                    if (!dataHolder.getReturn_done().equals("1")) {
                                        Intent intent = new Intent(getApplicationContext(), TransferDeliveryActivity.class);
                                        intent.putExtra("ClientPhoneNumber", dataHolder.getClientPhoneNumber());
                                        intent.putExtra("ClientName", dataHolder.getClientName());
                                        intent.putExtra("shortid", (Serializable) scannedId);
                                        intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                        intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                        startActivity(intent);
                                        finish();
                                    }

                                } catch (NullPointerException e) {
                                    Intent intent = new Intent(getApplicationContext(), TransferDeliveryActivity.class);
                                    intent.putExtra("ClientPhoneNumber", dataHolder.getClientPhoneNumber());
                                    intent.putExtra("ClientName", dataHolder.getClientName());
                                    intent.putExtra("shortid", (Serializable) scannedId);
                                    intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                    intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                                errorPlayer.start();
                            }

                        } else {

                            // No toast here, only the dashboard and the error sound.
                            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                            errorPlayer.start();


                        }
                    } else if (dataHolder.getIs_delivered() != null && dataHolder.getIs_delivered().equals("1")) {

                         // A delivered parcel shows an info dialog with its order number instead
                         // of opening a screen. The current dialog is dismissed first because the
                         // field is reassigned below, after which the old instance can no longer
                         // be reached through it.
                         dialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(QRScanActivity.this);
                        LayoutInflater inflater = (LayoutInflater)
                                getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent; builder.setView attaches the view to the
                        // dialog.
                        View view = inflater.inflate(R.layout.dialog_payloads_info, null);

                        TextView orderID = view.findViewById(R.id.orderId);
                        TextView close = view.findViewById(R.id.close);
                        orderID.setText(dataHolder.getOrder_number());

                        // The handler reads the dialog field at click time, when it holds the info
                        // dialog built below, so close dismisses that dialog and opens the
                        // dashboard.
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(intent);
                            }
                        });

                        builder.setView(view);
                        dialog = builder.create();
                        // Neither the back key nor an outside tap closes it; the close view is the
                        // only way out.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    } else if ("1".equals(dataHolder.getDelivery_started())) {

                        // Reached for a started delivery that no branch above took. A start date
                        // other than today restarts the delivery, and a null date throws and
                        // restarts it through the catch. A date equal to today starts no screen.
                        try {

                            if (!dataHolder.getLatest_delivery_start().equals(today)) {
                                Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                                intent.putExtra("PIN", pin);
                                intent.putExtra("URL", photoUrl);
                                intent.putExtra("Name", name);
                                intent.putExtra("shortid", (Serializable) scannedId);
                                intent.putExtra("OrderNo", dataHolder.getOrder_number());
                                intent.putExtra("CustomerName", dataHolder.getCustomerName());
                                intent.putExtra("CodAmount", dataHolder.getCodAmount());
                                intent.putExtra("mobileNo", dataHolder.getMobile());
                                intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                                startActivity(intent);
                                finish();
                            }
                        } catch (NullPointerException e) {

                            Intent intent = new Intent(getApplicationContext(), StartDeliveryActivity.class);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("URL", photoUrl);
                            intent.putExtra("Name", name);
                            intent.putExtra("shortid", (Serializable) scannedId);
                            intent.putExtra("OrderNo", dataHolder.getOrder_number());
                            intent.putExtra("CustomerName", dataHolder.getCustomerName());
                            intent.putExtra("CodAmount", dataHolder.getCodAmount());
                            intent.putExtra("mobileNo", dataHolder.getMobile());
                            intent.putExtra("Exchange", dataHolder.getSet_to_exchange());
                            startActivity(intent);
                            finish();
                        }
                    } else {

                        // Any unmatched state gets a warning toast and the dashboard with PIN, URL
                        // and Name extras. This screen is not finished.
                        Toasty.warning(getApplicationContext(), "অসম্পূর্ণ তথ্য!", Toast.LENGTH_SHORT, true).show();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                        intent.putExtra("PIN", pin);
                        intent.putExtra("URL", photoUrl);
                        intent.putExtra("Name", name);
                        errorPlayer.start();
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Checks the camera permission through Dexter each time the screen comes to the front. When
     * the permission is held and the reader exists, initAndStart opens the camera on surfaceView.
     * The reader is null only until a permission grant has built it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Dexter.withActivity(QRScanActivity.this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (qrReader != null) {
                            qrReader.initAndStart(surfaceView);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial shows a toast. The scanner stays unbuilt or stopped, so no code
                        // is read.
                        Toast.makeText(getApplicationContext(), "You must enable Camera Permission", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }).check();
    }

    /**
     * Mirrors onResume: with the permission held, releaseAndCleanup frees the camera while the
     * screen is hidden, and the next onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Dexter.withActivity(QRScanActivity.this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (qrReader != null) {
                            qrReader.releaseAndCleanup();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getApplicationContext(), "You must enable Camera Permission", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                }).check();
    }

    /**
     * Only a missing active network counts as offline; Wi-Fi, mobile and any other type take empty
     * branches. The alert's Ok button has no listener, so it only closes the alert, and nothing
     * here stops onCreate.
     */
    public void checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            } else {
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_warning);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it "
                    + "on and try again");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }

    /**
     * Builds the scanner only for REQUEST_CAMERA with a non-empty result whose first entry is a
     * grant. A denied or cancelled request leaves qrReader null and scansRemaining 0, so onResume
     * and onPause skip the reader and no code is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scansRemaining = 1;
            setupCamera();
        }
    }

    /**
     * Calls DashboardActivity.deleteCache with the application context each time this screen is
     * destroyed, including after a scan that ends in finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DashboardActivity.deleteCache(getApplicationContext());
    }

}
