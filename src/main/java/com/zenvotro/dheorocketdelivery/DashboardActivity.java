/*
 * Runs the home screen a delivery user sees after login, mixing cached local data with live server
 * calls. Profile values arrive as intent extras, are written to a SQLite ProfileInfo table on a
 * fresh session, and are then read back from that table so later launches work without extras.
 * Counters come from DashboardData tables read in onCreate, onStart and onResume through the one
 * sqLiteDatabase handle opened in onCreate. Courier and zone lists kept by view models are
 * refetched on a background thread when their stored date is not today. Retrofit calls handle
 * search, base hub changes and location posts, and location fixes are delivered by broadcast to
 * MyLocationService, which is enabled only between hours 10 and 18.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvotro.dheorocketdelivery.db.AgentTable.Agent;
import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentViewModel;
import com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDeliveryViewModel;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.Zone;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneViewModel;
import com.zenvotro.dheorocketdelivery.modelClassBaseHubUpdate.BaseHub;
import com.zenvotro.dheorocketdelivery.modelClassSearch.Search;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {

    private static final String TAG = "DashboardActivity";
    /**
     * Static handle to the latest created dashboard, assigned near the end of onCreate.
     * getInstance returns null until then, and handleIntent's search callback uses it as the
     * context for its dialog and WebView.
     */
    static DashboardActivity instance;
    private RelativeLayout baseHubLayout;
    private CardView pickupList, accounts, redList;
    private TextView baseHub, balance, pendingNumber, doneNumber;
    private TextView profileName;
    /**
     * Read from the "SESSION" extra and stays 0 when that extra is absent. Only a value of 1
     * resets the Settings row and writes the extras into ProfileInfo.
     */
    private int session = 0;
    private ImageView photo;
    private SeekBar seekBar;
    /**
     * Carried unchanged into QRScanActivity by the scanner card and by the permission-result path.
     */
    private int selectedSpinner;
    /**
     * accounting and dashboard act as text flags: a feature is enabled only when the value equals
     * "true". Any other value, or null when an extra is missing, disables it. The
     * NullPointerException catches around those checks handle the null case.
     */
    private String accounting, dashboard, photoUrl, name, pin, hub, id;
    /**
     * Opened in onCreate and kept open for onStart, onResume, updateProfileInfo and logout; logout
     * is the only place that closes it.
     */
    SQLiteDatabase sqLiteDatabase;
    private AgentViewModel agentViewModel;
    private ZoneViewModel zoneViewModel;
    private StartedDeliveryViewModel startedDeliveryViewModel;
    /**
     * Request code passed to requestPermissions by the scanner card and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Rebuilt by buildLocationRequest on every updateLocation call before it is handed to the
     * fused client.
     */
    LocationRequest locationRequest;
    private int successRate;
    /**
     * Shared by the scanner, started, done, cancelled and assigned cards, so a tap on any of them
     * within 1000 ms of the last accepted tap on any other is ignored. For example, an accepted
     * tap at 5000 ms blocks a tap at 5600 ms (600 < 1000) and allows one at 6100 ms.
     */
    private long mLastClickTime = 0;
    private CardView qrCard, startedDeliveryList, doneDeliveryList, cancelledDeliveryList, assignedList,
            leaderBoard, name_and_payment_changed;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later. A second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds whichever base hub dialog is current: the hub picker, the loading dialog or the zone
     * list. Each builder.create() replaces the reference, and the card listeners and Retrofit
     * callbacks dismiss whatever it points to when they run.
     */
    AlertDialog dialog;

    /**
     * Returns the static reference, which is null if no dashboard has been created in this process
     * yet.
     */
    public static DashboardActivity getInstance() {
        return instance;
    }

    /**
     * The steps run in a fixed order. Extras fill the fields first, then ProfileInfo overwrites
     * them, then the flag checks and listeners use the stored values. Because the lifecycle calls
     * onStart and onResume after onCreate, their counter reads run later and win.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        getSupportActionBar().setElevation(0);
        setTitle("My Dashboard");
        Log.e(TAG, "Dashboard Activity created!");

        dashboard = "false";
        profileName = findViewById(R.id.name);
        photo = findViewById(R.id.image);
        qrCard = findViewById(R.id.qrCard);
        startedDeliveryList = findViewById(R.id.startedDeliverylist);
        doneDeliveryList = findViewById(R.id.list_done_delivery);
        cancelledDeliveryList = findViewById(R.id.cancel_delivery_list);
        assignedList = findViewById(R.id.assigned_list);
        accounts = findViewById(R.id.accounts);
        redList = findViewById(R.id.red_list);
        pendingNumber = findViewById(R.id.pendingNumber);
        doneNumber = findViewById(R.id.done_payloads_number);
        balance = findViewById(R.id.balance);
        seekBar = findViewById(R.id.seekBar);
        leaderBoard = findViewById(R.id.leaderBoard);
        pickupList = findViewById(R.id.pickup_list);
        baseHubLayout = findViewById(R.id.base_hub_layout);
        baseHub = findViewById(R.id.base_hub);
        name_and_payment_changed = findViewById(R.id.name_and_payment_changed);

        // Without extras every field keeps its default and session stays 0, so nothing is written
        // and all values come from ProfileInfo.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("Name");
            photoUrl = extras.getString("URL");
            pin = extras.getString("PIN");
            selectedSpinner = extras.getInt("SELECTEDSPINNER");
            session = extras.getInt("SESSION");
            // Shows the name and photo from the extras right away. The call after the ProfileInfo
            // read shows the stored values, which on a fresh session are the same ones.
            profileSetter(name, photoUrl);
            accounting = extras.getString("ACCOUNTING");
            dashboard = extras.getString("DASHBOARD");
            successRate = extras.getInt("SUCCESSRATE");
            hub = extras.getString("HUB");
            id = extras.getString("ID");
        }

        // A fresh session forces the single Settings row (_id 1) back to autoReload 'false'.
        // INSERT or REPLACE on the fixed key keeps exactly one row. The handle is closed here and
        // opened again below for the rest of the screen.
        if (session == 1) {
            sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Settings (_id Integer Primary Key, autoReload TEXT);");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Settings (_id Integer Primary Key, autoReload TEXT);");
            sqLiteDatabase.execSQL("INSERT or REPLACE INTO Settings VALUES (1,'false');");
            sqLiteDatabase.close();
        }

        // The LiveData observer fires once with the current rows and again after each change,
        // including the delete that comes before a refetch.
        agentViewModel = new ViewModelProvider(this).get(AgentViewModel.class);
        agentViewModel.getAllAgents().observe(this, new Observer<List<Agent>>() {
            @Override
            public void onChanged(List<Agent> agents) {
                // Reload the courier list when the cached copy is not from today
                try {
                    // Only the first agent's date string is compared with today's date in the same
                    // yyyy/MM/dd format. Any difference deletes all agents and starts CourierData,
                    // and only users whose dashboard flag is "true" trigger this.
                    if (!agents.get(0).getUpdatedAt().equals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()))) {
                            try {
                                if (dashboard.equals("true")) {
                                    agentViewModel.deleteAllAgents();
                                    new CourierData().execute(pin);
                                }
                            } catch (NullPointerException e) {
                            }
                    }
                } catch (IndexOutOfBoundsException e) {
                    // An empty table makes get(0) throw, and that path fetches couriers without
                    // deleting anything. It is also limited to dashboard users.
                    try {
                        if (dashboard.equals("true")) {
                            new CourierData().execute(pin);
                        }
                    } catch (NullPointerException f) {
                    }
                }
            }
        });

        // Zones follow the same daily rule as agents, but without the dashboard-flag check, so
        // every user refreshes zones.
        zoneViewModel = new ViewModelProvider(this).get(ZoneViewModel.class);
        startedDeliveryViewModel = new ViewModelProvider(this).get(StartedDeliveryViewModel.class);
        zoneViewModel.getAllZones().observe(this, new Observer<List<Zone>>() {
            @Override
            public void onChanged(List<Zone> zones) {
                try {
                    if (!zones.get(0).getUpdatedAt().equals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()))) {
                        zoneViewModel.deleteAllZones();
                        new ZoneData().execute(pin);
                    }
                } catch (IndexOutOfBoundsException e) {
                    new ZoneData().execute(pin);
                }
            }
        });

        // makeText(Context, int, int) treats successRate as a string resource id, and
        // Resources.NotFoundException is swallowed when no resource has that id.
        try {
            Toast.makeText(getApplicationContext(), successRate, Toast.LENGTH_LONG).show();
        } catch (Resources.NotFoundException e) {
        }

        // Consuming every touch by returning true makes the seek bar display-only; its progress
        // changes only from the LeaderBoard value below.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(getApplicationContext(), ListActivitySelfEntries.class);
                startActivity(myIntent);
            }
        });

        // Opened again for the rest of the activity. ProfileInfo has nine columns, indexes 0 to 8,
        // and the cursor reads below depend on that order.
        sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
        //Creating table in the SQLite database
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ProfileInfo (_id Integer Primary Key,status Integer,name TEXT,image TEXT,pin TEXT,accounting TEXT, dashboard TEXT, hub TEXT,id TEXT);");

        // Row _id 1 with status 1 is overwritten on each fresh session. String.valueOf(Object)
        // turns a null field into the text "null", so a missing extra is stored as "null" and
        // later fails every equals("true") check.
        if (session == 1) {
            String sql = "INSERT or REPLACE INTO ProfileInfo VALUES (1,1,?,?,?,?,?,?,?);";
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(photoUrl),
                    String.valueOf(pin), String.valueOf(accounting), String.valueOf(dashboard),
                    String.valueOf(hub), String.valueOf(id)});
        }
        // Column indexes used below: 1 status, 2 name, 3 image, 4 pin, 5 accounting, 6 dashboard,
        // 7 hub, 8 id.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);

        if (cursor.moveToFirst()) {
            try {
                Integer status = cursor.getInt(1);
                pin = cursor.getString(4);
                name = cursor.getString(2);
                photoUrl = cursor.getString(3);
                accounting = cursor.getString(5);
                dashboard = cursor.getString(6);
                hub = cursor.getString(7);
                id = cursor.getString(8);
                profileSetter(name, photoUrl);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored profile the login screen is started, but onCreate keeps running with
            // whatever the extras provided.
            Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(myIntent);
        }
        cursor.close();

        // Get the intent, verify the action and get the query
        handleIntent(getIntent());

        // LeaderBoard is not created in this file, so a missing table raises SQLiteException,
        // which is caught. Column 1 holds the progress value.
        try {
            Cursor leaderBoardCursor = sqLiteDatabase.rawQuery("SELECT * FROM LeaderBoard", null);
            if (leaderBoardCursor.moveToFirst()) {
                try {
                    Integer progress = leaderBoardCursor.getInt(1);
                    // Both 100 and -1 show a full bar, with a dark green tint on API 21 and later
                    // where setProgressTintList exists. Any other value is used as is; for
                    // example, 37 shows 37 with the default tint.
                    if(progress == 100 || progress == -1){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            seekBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#006400")));
                        }
                        seekBar.setProgress(100);
                    }  else {
                        seekBar.setProgress(progress);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            } else {
                Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(myIntent);
            }
            leaderBoardCursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        // The hub label shows the stored hub, and a tap behaves in one of two ways depending on
        // the dashboard flag.
        try {
            baseHub.setText(hub);
            baseHubLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dashboard users choose a hub from two cards in a dialog, and the card
                    // matching the current label text gets a check mark.
                    if (dashboard.equals("true")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.dialog_base_hub_selection, null);

                        CardView mirpurCard = layout.findViewById(R.id.mirpur);
                        CardView eskatonCard = layout.findViewById(R.id.eskaton);
                        ImageView mirpurCheck = layout.findViewById(R.id.mirpur_check);
                        ImageView eskatonCheck = layout.findViewById(R.id.eskaton_check);

                        if (baseHub.getText().equals("mirpur")){
                            mirpurCheck.setBackgroundResource(R.drawable.check);
                        } else if (baseHub.getText().equals("eskaton")) {
                            eskatonCheck.setBackgroundResource(R.drawable.check);
                        }

                        // Each card starts the update for its hub and then dismisses the picker,
                        // which is the dialog held in the field at this point.
                        mirpurCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseHubUpdate("mirpur", v);
                                dialog.dismiss();
                            }
                        });

                        eskatonCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baseHubUpdate("eskaton", v);
                                dialog.dismiss();
                            }
                        });

                        builder.setView(layout);
                        dialog = builder.create();
                        dialog.show();
                    } else {
                        // Other users cannot pick a hub. A non-cancelable loading dialog goes into
                        // the dialog field, and the "couriers_updated_hub" value asks the server
                        // for the assigned hub; the Retrofit callbacks dismiss this dialog.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                        builder.setCancelable(false);
                        builder.setView(R.layout.dialog_general_loading);
                        dialog = builder.create();
                        dialog = builder.create();
                        dialog.show();
                        baseHubUpdate("couriers_updated_hub", view);
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // The accounting card opens AccountingActivity with the pin only when the flag is
            // "true". Otherwise it is hidden along with the name and payment card, and GONE is the
            // visibility that ends up applied.
            if (accounting.equals("true")) {
                accounts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent myIntent = new Intent(getApplicationContext(), AccountingActivity.class);
                        myIntent.putExtra("pin", pin);
                        startActivity(myIntent);
                    }
                });
            } else {
                // A null accounting value takes the catch path below, which hides only the
                // accounting card, not the name and payment card.
                accounts.setVisibility(View.INVISIBLE);
                accounts.setVisibility(View.GONE);
                name_and_payment_changed.setVisibility(View.INVISIBLE);
                name_and_payment_changed.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            accounts.setVisibility(View.INVISIBLE);
            accounts.setVisibility(View.GONE);
        }

        try {
            // The red list card works only for dashboard users and is removed from the layout for
            // everyone else, including when the flag is null.
            if (dashboard.equals("true")) {
                redList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent myIntent = new Intent(getApplicationContext(), ListActivityRedList.class);
                        myIntent.putExtra("pin", pin);
                        startActivity(myIntent);
                    }
                });
            } else {
                redList.setVisibility(View.INVISIBLE);
                redList.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            redList.setVisibility(View.INVISIBLE);
            redList.setVisibility(View.GONE);
        }

        try {
            // DashboardData column 1 is the balance, shown after a taka sign, column 2 the pending
            // count and column 3 the done count. A missing table raises SQLException, which is
            // ignored.
            Cursor dashboardCursor = sqLiteDatabase.rawQuery("SELECT * FROM DashboardData", null);

            if (dashboardCursor.moveToFirst()) {
                balance.setText("৳ " + dashboardCursor.getString(1));
                doneNumber.setText(dashboardCursor.getString(3));
                pendingNumber.setText(dashboardCursor.getString(2));
            }
            dashboardCursor.close();
        } catch (SQLException ignored) {
        }

        qrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce shared through mLastClickTime, as with the other list cards.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Without camera permission the scanner opens from onRequestPermissionsResult once
                // access is granted, not here.
                if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // REQUEST_CAMERA is the request code for the camera permission here.
                    // onRequestPermissionsResult opens the scanner once it is granted.
                    ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {

                    // Permission already granted: only the spinner value is passed, unlike the
                    // permission-result path, which also passes pin, name and photo URL.
                    Intent myIntent = new Intent(getApplicationContext(), QRScanActivity.class);
                    myIntent.putExtra("SELECTEDSPINNER", selectedSpinner);
                    startActivity(myIntent);
                }
            }
        });

        leaderBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), LeaderBoardActivity.class);
                startActivity(myIntent);
            }
        });

        startedDeliveryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent myIntent = new Intent(getApplicationContext(), ListActivityStartedDelivery.class);
                myIntent.putExtra("DASHBOARD", dashboard);
                startActivity(myIntent);
            }
        });

        doneDeliveryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent myIntent = new Intent(getApplicationContext(), ListActivityDoneDelivery.class);
                myIntent.putExtra("DASHBOARD", dashboard);
                startActivity(myIntent);
            }
        });

        cancelledDeliveryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent myIntent = new Intent(getApplicationContext(), ListActivityCancelledDelivery.class);
                startActivity(myIntent);
            }
        });

        assignedList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent myIntent = new Intent(getApplicationContext(), ListActivityAssignedDelivery.class);
                startActivity(myIntent);
            }
        });

        pickupList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(getApplicationContext(), ListActivityPickup.class);
                myIntent.putExtra("DASHBOARD", dashboard);
                startActivity(myIntent);
            }
        });

        name_and_payment_changed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(getApplicationContext(), ListActivityPaymentAndNameChange.class);
                startActivity(myIntent);
            }
        });

        // Assigned after handleIntent has queued its search. Retrofit delivers that callback later
        // on the main thread, by which time getInstance returns this activity. Location updates
        // start here only when fine location is already granted; no permission is requested.
        instance = this;
        //check Location Permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            //If we have the permissions, start save location
            updateLocation();
        }

        // Uses the current hour on the device clock. Hours 10 through 18 inclusive enable the
        // location receiver, so 18:59 (hour 18) enables it, while 19:00 and 09:59 disable it. The
        // non-short-circuit & gives the same result as && here.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        if (hour >= 10 & hour <= 18) {
            enableBroadcastReceiver();
        } else {
            disableBroadcastReceiver();
        }

    }

    /**
     * Acts only on ACTION_SEARCH intents; every other intent returns without doing anything.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            StringBuffer searchText = new StringBuffer(query.length());
            searchText.append(query);
            int type = 1;

            // Search type: 2 for an 11 character query, 0 when the part after a '.' is used, 1 otherwise
            if (query.length() == 11) {
                type = 2;
            } else {
                // Only the first '.' counts, and everything after it becomes the search text. For
                // example, "AB.12" sends "12" with type 0, and "a.b.c" sends "b.c". An
                // 11-character query is checked before this loop, so it stays whole with type 2
                // even if it contains a dot.
                for (int i = 0; i < query.length(); i++) {
                    if (searchText.charAt(i) == '.') {
                        searchText.delete(0, query.length());
                        searchText.append(query, i + 1, query.length());
                        type = 0;
                        break;
                    }
                }
            }

            // Sends the pin, the constant "1", the processed text and the type. The response's
            // short id drives the dialog below.
            RetrofitClient.getInstance().getApi().search(pin, "1", searchText.toString(), type).enqueue(new Callback<Search>() {
                @Override
                public void onResponse(Call<Search> call, Response<Search> response) {
                    try {
                        // The dialog and WebView are themed from the static instance because this
                        // callback runs after onCreate returns, when instance is set.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DashboardActivity.getInstance(), R.style.AppTheme));
                        builder.setCancelable(false);
                        WebView webView = new WebView(new ContextThemeWrapper(DashboardActivity.getInstance(), R.style.AppTheme));
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl("https:\\parcelhub.example/rocket?id=" + response.body().getM().getShortId() + "&s=1");
                        // Returning true after loadUrl keeps every link opened from the result
                        // page inside this WebView instead of an external browser.
                        webView.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        builder.setView(webView);
                        // Edit starts a new dashboard and then a browser view for the edit page.
                        // It passes the raw query, not the text stripped after '.', so "AB.12" is
                        // sent as "AB.12".
                        builder.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                                startActivity(dashboardIntent);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://parcelhub.example/ops/delivery/edit?n=" + query));
                                startActivity(intent);
                            }
                        });
                        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Search> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Turns on the MyLocationService component, which receives the location PendingIntent. The
     * system persists this enabled state, and DONT_KILL_APP keeps the app process alive while the
     * state changes.
     */
    private void enableBroadcastReceiver() {
        ComponentName receiver = new ComponentName(this, MyLocationService.class);
        PackageManager pm = this.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Turns the same component off, so location broadcasts sent through getPendingIntent are not
     * delivered while it stays disabled.
     */
    public void disableBroadcastReceiver() {
        ComponentName receiver = new ComponentName(this, MyLocationService.class);
        PackageManager pm = this.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Requests location updates if ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION is granted
    private void updateLocation() {
        // Builds the request before the permission check so that locationRequest is set when the
        // updates are requested. The method returns without requesting if neither fine nor coarse
        // location is granted.
        buildLocationRequest();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixes arrive as broadcasts through a PendingIntent rather than a callback on this
        // activity, so they do not depend on the activity staying alive.
        fusedLocationClient.requestLocationUpdates(locationRequest, getPendingIntent());
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT produces an equal PendingIntent on every call. The
     * fused client replaces an earlier request that used an equal PendingIntent, so repeated
     * onCreate calls do not stack requests.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, MyLocationService.class);
        intent.setAction(MyLocationService.ACTION_PROCESS_UPDATE);
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Balanced power accuracy with a 200 m smallest displacement means that even once the interval
     * has passed, a fix is delivered only if the device has moved at least 200 m since the last
     * one.
     */
    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(3600000); //Interval time for 1 hour
        locationRequest.setFastestInterval(1800000); //30 min is fastest interval
        locationRequest.setSmallestDisplacement(200); //200M
    }

    /**
     * Posts the latitude and longitude with the pin and the constant "1". The Retrofit call and
     * its failure Toast are started from the main thread through runOnUiThread.
     */
    public void printLocation(String value, Location location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetrofitClient.getInstance().getApi().giveLocation(location.getLatitude(), location.getLongitude(),
                        pin, "1").enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Reading the body can throw IOException, and a null body throws
                            // NullPointerException; both are only printed.
                            String m = response.body().string();
                            if (m.equals("{\"e\":0}")) {
                            }
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Sets the name right away. Picasso loads the photo URL asynchronously and crops it with
     * CircleTransform before putting it in the image view.
     */
    public void profileSetter(String name, String photoUrl) {
        profileName.setText(name);
        Picasso.get().load(photoUrl).transform(new CircleTransform()).into(photo);
    }

    public void checkInternetConnection() {
        @SuppressWarnings("deprecation") ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("deprecation") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, and a warning dialog with a plain Ok button
        // is shown. With any connection nothing happens.
        if (activeNetworkInfo == null) {

            // This is the code to prompt user to be offline or not
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setIcon(R.drawable.ic_warning);
            alertDialog.setTitle("No Internet Connection");
            alertDialog.setMessage("It looks like your internet connection is off. Please turn it on and try again");
            alertDialog.setPositiveButton("Ok", null);
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity in this task. For example, a first press at 0 ms
        // arms the flag, a second at 1500 ms exits, and one at 2500 ms only arms it again.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please press BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Inflates the three-dot menu and connects its SearchView to this activity's searchable
     * configuration.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.three_dot_menu, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Submitted queries come back to this activity component as ACTION_SEARCH intents, which
        // handleIntent reads in onCreate.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.logout) {
            // Logout finishes the dashboard first and then clears local state. Each DROP is in its
            // own try, so a table that is missing or a null handle does not stop the later steps.
            finish();
            Intent myIntent = new Intent(getApplicationContext(), LoginActivity.class);
            try {
                sqLiteDatabase.execSQL("DROP TABLE ProfileInfo;");
            } catch (SQLException | NullPointerException e) {
            }
            try {
                sqLiteDatabase.execSQL("DROP TABLE DashboardData1;");
            } catch (SQLException | NullPointerException t) {
            }
            try {
                sqLiteDatabase.execSQL("DROP TABLE DashboardData2;");
            } catch (SQLException | NullPointerException e) {
            }
            try {
                sqLiteDatabase.execSQL("DROP TABLE LeaderBoard;");
            } catch (SQLException | NullPointerException g) {
            }
            try {
                // Agents, zones and started deliveries are cleared through their view models. The
                // "No DB found" toast appears only when SQLiteException is thrown.
                agentViewModel.deleteAllAgents();
            } catch (SQLiteException u) {
                Toast.makeText(getApplicationContext(), "No DB found", Toast.LENGTH_SHORT).show();
            }
            try {
                zoneViewModel.deleteAllZones();
            } catch (SQLiteException u) {
                Toast.makeText(getApplicationContext(), "No DB found", Toast.LENGTH_SHORT).show();
            }
            try {
                startedDeliveryViewModel.deleteAllStartedDelivery();
            } catch (SQLiteException u) {
                Toast.makeText(getApplicationContext(), "No DB found", Toast.LENGTH_SHORT).show();
            }
            try {
                sqLiteDatabase.execSQL("DROP TABLE Settings;");
            } catch (SQLException | NullPointerException g) {
            }

            // Closes the shared handle, so onStart and onResume can no longer use it after logout.
            sqLiteDatabase.close();
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Deletes the app cache directory and its contents before the login screen starts with
            // CLEAR_TOP.
            deleteCache(getApplicationContext());
            startActivity(myIntent);
        } else if (item.getItemId() == R.id.condition) {
            startActivity(new Intent(this, PrivacyPolicy.class));
        } else if (item.getItemId() == R.id.qr) {
            Intent qrIntent = new Intent(this, QRScanActivity.class);
            qrIntent.putExtra("PAYLOAD_TRACKER", 1);
            startActivity(qrIntent);
        } else if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == R.id.notice) {
            startActivity(new Intent(this, NoticeUpdateActivity.class));
        }
        // Every branch falls through to the superclass result, which is false for items the
        // superclass does not handle.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any exception raised while deleting the cache is printed, and the caller gets no result.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: children go before their directory, so an empty directory can be
     * removed. The first failure returns false and leaves the remaining entries in place. A null
     * path, or one that is neither a file nor a directory, returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // File.list can return null on an I/O error, and the NullPointerException that follows
            // reaches deleteCache's catch.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Handles only REQUEST_CAMERA. An empty grantResults, which happens when the request is
     * interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Granted: opens the scanner with pin, name, photo URL and spinner value.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent myIntent = new Intent(getApplicationContext(), QRScanActivity.class);
                myIntent.putExtra("PIN", pin);
                myIntent.putExtra("Name", name);
                myIntent.putExtra("URL", photoUrl);
                myIntent.putExtra("SELECTEDSPINNER", selectedSpinner);
                startActivity(myIntent);
            } else {
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after onStart on every return to the screen. DashboardData1 column 1 replaces the
     * balance and column 2 the done count. A missing table or a null handle is ignored.
     */
    @Override
    protected void onResume() {
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM DashboardData1", null);

            if (cursor.moveToFirst()) {
                balance.setText("৳ " + cursor.getString(1));
                doneNumber.setText(cursor.getString(2));
            }
            cursor.close();
        } catch (SQLException | NullPointerException ignored) {
        }
        super.onResume();
    }

    /**
     * Runs before onResume on every start. DashboardData2 column 1 replaces the pending count from
     * onCreate when a row exists.
     */
    @Override
    protected void onStart() {
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM DashboardData2", null);

            if (cursor.moveToFirst()) {
                pendingNumber.setText(cursor.getString(1));
            }
            cursor.close();
        } catch (SQLException | NullPointerException u) {
        }
        super.onStart();
    }


    /**
     * Fetches the courier list for the pin given as the first execute argument and inserts each
     * courier as an Agent. It returns null on every path, and errors are only printed.
     */
    public class CourierData extends AsyncTask<String, Void, ArrayList<String>> {
        String data = "";
        /**
         * Set when the task object is created. This is the date the agent observer compares with
         * today's date to decide whether to refetch.
         */
        String updatedAt = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();
            try {
                URL url = new URL(RetrofitClient.getBaseUrl() + "list_couriers?" +
                        "pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // Reads line by line until readLine returns null, concatenating each line into
                // data.
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }

                // Expects the shape {"m":{"couriers":[...]}}; a missing key throws JSONException,
                // and the insert loop never runs.
                JSONObject root = new JSONObject(data);
                JSONObject jsonObject = root.getJSONObject("m");
                JSONArray couriers = jsonObject.getJSONArray("couriers");
                for (int i = 0; i < couriers.length(); i++) {
                    JSONObject object = couriers.getJSONObject(i);
                    // Each entry needs id, name, hub and photo. Inserts run on the background
                    // thread and are stamped with today's date.
                    agentViewModel.insert(new Agent(object.getInt("id"), object.getString("name"), object.getString("hub"), object.getString("photo"), updatedAt));
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same flow as CourierData, but for delivery zones. Each entry stores id, name and the
     * assigned_agent id together with today's date.
     */
    public class ZoneData extends AsyncTask<String, Void, ArrayList<String>> {
        String data = "";
        String updatedAt = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();
            try {
                URL url = new URL(RetrofitClient.getBaseUrl() + "delivery_zones?" +
                        "pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }

                JSONObject root = new JSONObject(data);
                JSONObject jsonObject = root.getJSONObject("m");
                JSONArray zones = jsonObject.getJSONArray("zones");
                for (int i = 0; i < zones.length(); i++) {
                    JSONObject object = zones.getJSONObject(i);
                    zoneViewModel.insert(new Zone(object.getInt("id"), object.getString("name"), object.getInt("assigned_agent"), updatedAt));
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Works in two modes. The sentinel "couriers_updated_hub" asks the server for the user's
     * assigned hub and shows its zones. Any other value asks the server to set that hub, but only
     * when it differs from the label.
     */
    private void baseHubUpdate(final String hub, final View v){
        if (hub.equals("couriers_updated_hub")){
            RetrofitClient.getInstance().getApi().base_hub_update(pin, "1", hub).enqueue(new Callback<BaseHub>() {
                @Override
                public void onResponse(Call<BaseHub> call, Response<BaseHub> response) {
                    try {
                        dialog.dismiss();
                        if (response.body().getE() == 0){
                            BaseHub hubReply = response.body();
                            // Compares the server's hub with the sentinel text. When they differ,
                            // the label and ProfileInfo row 1 take the server's hub.
                            if (!hub.equals(hubReply.getM().getHub())){
                                baseHub.setText(hubReply.getM().getHub());
                                updateProfileInfo(hubReply.getM().getHub());
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.dialog_my_zones_list, null);

                            TextView zones = layout.findViewById(R.id.zones);
                            TextView close = layout.findViewById(R.id.close);
                            // Numbers the zones from 1, one per line; for example, zones A and B
                            // give "1. A\n2. B\n".
                            for (int i =0;i<hubReply.getM().getZones().size();i++){
                                zones.append((i+1)+". "+
                                        hubReply.getM().getZones().get(i).getName()+"\n");
                            }

                            // The new dialog replaces the loading dialog in the dialog field, so
                            // Close dismisses the zone list.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setView(layout);
                            dialog = builder.create();
                            dialog.show();
                        } else {
                            dialog.dismiss();
                            Toasty.error(getApplicationContext(), "\u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09bf \u099c\u09cb\u09a8 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_LONG, true).show();
                        }
                    } catch (NullPointerException ignored) {
                    }

                }

                @Override
                public void onFailure(Call<BaseHub> call, Throwable t) {
                    dialog.dismiss();
                    Toasty.error(getApplicationContext(), "\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b8\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG, true).show();
                }
            });
        } else {
            // Matching the label text skips the network call and shows an info toast instead.
            if (!hub.equals(baseHub.getText())){
                RetrofitClient.getInstance().getApi().base_hub_update(pin, "1", hub).enqueue(new Callback<BaseHub>() {
                    @Override
                    public void onResponse(Call<BaseHub> call, Response<BaseHub> response) {
                        try {
                            // An e value of 0 means success: the new hub is saved to ProfileInfo
                            // and the label, then a success toast is shown. Any other e shows an
                            // error toast, and a null body is ignored.
                            if (response.body().getE() == 0){
                                dialog.dismiss();
                                updateProfileInfo(hub);
                                Toasty.success(getApplicationContext(), "\u09ac\u09c7\u0987\u099c \u09b9\u09be\u09ac \u0986\u09aa\u09a1\u09c7\u099f \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_LONG, true).show();
                            } else {
                                Toasty.error(getApplicationContext(), "\u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b8\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG, true).show();
                            }
                        } catch (NullPointerException ignored) {
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseHub> call, Throwable t) {
                        dialog.dismiss();
                        Toasty.error(getApplicationContext(), "\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b8\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG, true).show();
                    }
                });
            } else {
                Toasty.info(getApplicationContext(), "Your Hub is already UpToDate!", Toast.LENGTH_LONG, true).show();
            }
        }

    }

    /**
     * Writes the hub into row _id 1 of ProfileInfo and updates the label. The handle must still be
     * open, and the method returns true on every call.
     */
    public boolean updateProfileInfo(String hub) {
        ContentValues cv = new ContentValues();
        cv.put("hub", hub);
        sqLiteDatabase.update("ProfileInfo", cv, "_id=1", null);
        baseHub.setText(hub);
        return true;
    }
}
