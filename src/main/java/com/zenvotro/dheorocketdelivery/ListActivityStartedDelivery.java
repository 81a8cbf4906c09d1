/*
 * Shows a courier's started deliveries as a drag-reorderable list backed by a view-model cache of
 * StartedDelivery rows. onCreate reads the PIN and the auto-reload setting from Helper and
 * observes the cache. When the cache is empty or its first row is not dated today,
 * updateDeliveryList fetches the list through Retrofit, flattens each payload into parallel lists
 * and inserts one row per payload; the observer then displays those rows. In dashboard mode an
 * AsyncTask fills a courier spinner, and picking an entry swaps the PIN and refetches. Drags
 * reorder `data` in place, and onDestroy writes every row back.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDelivery;
import com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDeliveryViewModel;
import com.zenvotro.dheorocketdelivery.modelClassStartedList.Payload;
import com.zenvotro.dheorocketdelivery.modelClassStartedList.Post;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives the adapter's row and call-button callbacks through OnNoteListener.
 */
public class ListActivityStartedDelivery extends AppCompatActivity implements AdapterStartedDeliveryList.MyViewHolder.OnNoteListener{
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Rows currently on screen; the same list object is handed to the adapter and rearranged by
     * the drag callback. It stays null until the observer sees a cache dated today.
     */
    List<StartedDelivery> data;
    /**
     * Payloads from the most recent successful fetch.
     */
    List<Payload> payloads;
    public ProgressDialog progressDialog;
    /**
     * Today's date in yyyy/MM/dd, fixed when the activity is built and stamped on every inserted
     * row. The observer compares this stamp with a freshly formatted date to decide whether the
     * cache is still current.
     */
    String updatedAt = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    private StartedDeliveryViewModel startedDeliveryViewModel;
    private Spinner couriersList;
    /**
     * Adapter positions of the last drag step, written by onMove.
     */
    private int fromPosition, toPosition;
    /**
     * Parallel spinner lists: entry i of couriers is shown in the spinner, and pinList entry i is
     * the PIN fetched when it is chosen. In dashboard mode, index 0 is the user's own list with id
     * "0".
     */
    private ArrayList<String> couriers = new ArrayList<String>();
    private ArrayList<String> pinList = new ArrayList<String>();
    private ArrayList<String> idList = new ArrayList<String>();
    SQLiteDatabase sqLiteDatabase;
    /**
     * Per-fetch parallel lists, one entry per payload index, rebuilt from empty on each response
     * so that index i lines up with payload i.
     */
    ArrayList<String> customerName = new ArrayList<>(),
            customerPhone = new ArrayList<>(), deliveryNote = new ArrayList<>(), codInvoiceAmount = new ArrayList<>(),
            clientAddress = new ArrayList<>(), city = new ArrayList<>(), firstLine = new ArrayList<>(),
            secondLine = new ArrayList<>(), callMissedDate = new ArrayList<>(), deliveryMissedDate = new ArrayList<>();
    /**
     * Integer state and attempt counters, kept index-aligned with the text lists above.
     */
    ArrayList<Integer> return_started = new ArrayList<>(),
            courier_dropped = new ArrayList<>(), mgx_dropped = new ArrayList<>(), cash_payment = new ArrayList<>(),
            set_to_exchange = new ArrayList<>(), attempt = new ArrayList<>();
    /**
     * footPrint picks the back-navigation target. dashboard is compared as the strings
     * "true"/"false"; it becomes null when the intent carries extras but no DASHBOARD key, which
     * is why its checks catch NullPointerException.
     */
    private String footPrint, dashboard = "false";
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Starts at 1 so the courier list is requested only once.
     */
    private int timer = 1;
    /**
     * Selected spinner index passed to the adapter; it is 0 whenever the spinner is hidden.
     */
    private int spinnerPosition = -1;
    /**
     * Request code for the CALL_PHONE permission prompt.
     */
    private static final int REQUEST_CALL = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stored auto-reload flag, "true" or "false", read through Helper.
     */
    private String autoReload;
    Helper helper = new Helper(this);
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_started_delivery);

        // Own PIN is the default for every fetch until a spinner choice replaces it.
        pin = helper.getPin();
        autoReload = helper.getSettings();

        couriersList = findViewById(R.id.couriers_list);
        couriersList.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout = findViewById(R.id.swipRefreshLayout);

        bottomSheetDialog = new BottomSheetDialog(this);


        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // Stays up until the observer shows today's cache or a fetch answers or fails.
        progressDialog.show();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            footPrint = extras.getString("FOOTPRINT");
            dashboard = extras.getString("DASHBOARD");
        }
        // The settings sheet opens only outside dashboard mode; with a null dashboard the
        // NullPointerException skips it.
        try {
            if (dashboard.equals("false"))
                openBottomSheetDialog();
        } catch (NullPointerException e) {

        }


        // Seeds index 0 with the user's own PIN before the background task appends other couriers,
        // so spinner position 0 maps back to this user.
        try {
            if (timer == 1 && dashboard.equals("true")) {
                try {
                    if (dashboard.equals("true")) {
                        couriers.add("My Started List");
                        pinList.add(pin);
                        idList.add("0");
                        new CourierData().execute(pin);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Toast.makeText(getApplicationContext(), "IndexOutOfBoundsException!", Toast.LENGTH_LONG).show();
                }
                timer++;
            }
        } catch (NullPointerException e) {

        }

        // Registers the spinner listener before any adapter is set; choosing an entry refetches
        // for that courier.
        loadCourierPayloads();

        // Spinner shows only in dashboard mode; a null dashboard hides it.
        try {
            if (dashboard.equals("true"))
                couriersList.setVisibility(View.VISIBLE);
            else
                couriersList.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            couriersList.setVisibility(View.INVISIBLE);
            couriersList.setVisibility(View.GONE);
        }

        startedDeliveryViewModel = new ViewModelProvider(this).get(StartedDeliveryViewModel.class);
        // Runs on each cache change, including those caused by this activity's own deletes and
        // inserts.
        startedDeliveryViewModel.getAllStartedDelivery().observe(this, new Observer<List<StartedDelivery>>() {
            @Override
            public void onChanged(List<StartedDelivery> startedDeliveries) {
                try {
                    // Freshness check on the first row only. An empty list throws
                    // IndexOutOfBoundsException, handled below as a cache miss.
                    if (startedDeliveries.get(0).getUpdatedAt().equals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()))) {
                        data = startedDeliveries;
                        try {
                            // A hidden spinner means the user's own list, so position 0. Otherwise
                            // the current selection is passed so the adapter knows which courier's
                            // rows it shows.
                            if (couriersList.getVisibility() == View.GONE)
                                spinnerPosition = 0;
                            else
                                spinnerPosition = couriersList.getSelectedItemPosition();
                        } catch (NullPointerException e) {
                            spinnerPosition = 0;
                        }

                        // Each change builds a new adapter over the same data list, so later swaps
                        // in onMove act on what is shown.
                        mAdapter = new AdapterStartedDeliveryList(getApplicationContext(), data, spinnerPosition, dashboard);
                        recyclerView.setAdapter(mAdapter);
                        progressDialog.dismiss();
                        itemTouchHelper.attachToRecyclerView(recyclerView);
                    } else {
                        // Rows from an earlier day are wiped and refetched; the fresh inserts then
                        // pass the date check on the next change.
                        startedDeliveryViewModel.deleteAllStartedDelivery();
                        updateDeliveryList(pin);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // Empty cache: fetch instead of showing nothing.
                    updateDeliveryList(pin);
                }
            }
        });

        // Asks for CALL_PHONE up front so the row call buttons can dial.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }
        // Pulling down only clears the refresh indicator; reloads come from the sheet, the
        // auto-reload setting or the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        // With auto reload on, the list is fetched at start even if today's cache exists. A null
        // active network counts as offline.
        if (autoReload.equals("true")) {
            if (checkInternetConnection() != null) {
                updateDeliveryList(pin);
                progressDialog.show();
            } else {
                AlertDialog.Builder popDialog = new AlertDialog.Builder(ListActivityStartedDelivery.this);
                popDialog.setIcon(R.drawable.ic_warning);
                popDialog.setTitle("No Internet Connection");

                popDialog.setMessage("It looks like your internet connection is off. Please turn it on and try again");

                popDialog.setPositiveButton("Ok", null);

                popDialog.show();
            }
        }

    }
    /**
     * Rows may be dragged in any direction; the swipe flags are 0, so swiping is off.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP |
            ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            fromPosition = source.getAdapterPosition();
            toPosition = target.getAdapterPosition();

            // Moves a row down one slot at a time. Each swap also trades the two rows' position
            // values, so every slot keeps its value while rows move. Example: A,B,C,D hold
            // 1,2,3,4; dragging B from 1 to 3 gives A,C,D,B, still holding 1,2,3,4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                    int position = data.get(i).getPosition();
                    int otherPosition = data.get(i + 1).getPosition();
                    data.get(i).setPosition(otherPosition);
                    data.get(i + 1).setPosition(position);
                }
            } else {
                // Same step-by-step swap for a row moved up, walking from fromPosition down to
                // toPosition.
                for ( int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                    int position = data.get(i).getPosition();
                    int otherPosition = data.get(i - 1).getPosition();
                    data.get(i).setPosition(otherPosition);
                    data.get(i - 1).setPosition(position);
                }
            }

            // Tells the adapter about the move so it animates without a full rebind.
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

            return false;        }

        // Never called, because no swipe directions are enabled.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }
    };
    // One helper for the list: attaching it again on each change of the rows does nothing.
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);

    /**
     * Builds the settings sheet with a refresh action and an auto-reload switch. The switch is
     * hidden in dashboard mode.
     */
    public void openBottomSheetDialog() {
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_started_delivery_list, null);

        TextView refresh = sheetView.findViewById(R.id.refresh);
        Switch autoReloadSwitch = sheetView.findViewById(R.id.switch1);
        if (dashboard.equals("true")) {
            autoReloadSwitch.setVisibility(View.GONE);
        } else {
            // Initial state is set before the listener is attached, so showing the sheet does not
            // rewrite the setting.
            if (autoReload.equals("true"))
                autoReloadSwitch.setChecked(true);
            else
                autoReloadSwitch.setChecked(false);
        }

        autoReloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stores the flag as the single row with id 1 in the Settings table; INSERT OR
                    // REPLACE keeps one row. autoReload is then reread through Helper.
                    sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Settings (_id Integer Primary Key, autoReload TEXT);");
                    sqLiteDatabase.execSQL("INSERT or REPLACE INTO Settings VALUES (1,'true');");
                    autoReload = helper.getSettings();
                    sqLiteDatabase.close();
                    Toasty.success(getApplicationContext(), "\u09b8\u09cd\u09ac\u09df\u0982\u0995\u09cd\u09b0\u09bf\u09df \u09b0\u09bf\u09ab\u09cd\u09b0\u09c7\u09b6 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_LONG, true).show();

                    // Turning auto reload on also fetches at once when a network is active,
                    // closing the sheet.
                    if (checkInternetConnection() != null) {
                        updateDeliveryList(pin);
                        bottomSheetDialog.dismiss();
                        progressDialog.show();
                    } else {
                        AlertDialog.Builder popDialog = new AlertDialog.Builder(ListActivityStartedDelivery.this);
                        popDialog.setIcon(R.drawable.ic_warning);
                        popDialog.setTitle("No Internet Connection");

                        popDialog.setMessage("It looks like your internet connection is off. Please turn it on and try again");

                        popDialog.setPositiveButton("Ok", null);

                        popDialog.show();
                    }
                } else {
                    // Turning auto reload off only stores "false" and fetches nothing.
                    sqLiteDatabase = getBaseContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Settings (_id Integer Primary Key, autoReload TEXT);");
                    sqLiteDatabase.execSQL("INSERT or REPLACE INTO Settings VALUES (1,'false');");
                    autoReload = helper.getSettings();
                    sqLiteDatabase.close();
                    Toasty.success(getApplicationContext(), "\u09b8\u09cd\u09ac\u09df\u0982\u0995\u09cd\u09b0\u09bf\u09df \u09b0\u09bf\u09ab\u09cd\u09b0\u09c7\u09b6 \u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_LONG, true).show();
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Manual refresh: fetch and close the sheet when online, otherwise show the
                // offline dialog.
                if (checkInternetConnection() != null) {
                    updateDeliveryList(pin);
                    bottomSheetDialog.dismiss();
                    progressDialog.show();
                } else {
                    AlertDialog.Builder popDialog = new AlertDialog.Builder(ListActivityStartedDelivery.this);
                    popDialog.setIcon(R.drawable.ic_warning);
                    popDialog.setTitle("No Internet Connection");

                    popDialog.setMessage("It looks like your internet connection is off. Please turn it on and try again");

                    popDialog.setPositiveButton("Ok", null);

                    popDialog.show();
                }
            }
        });
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    /**
     * Requests the started list for the given PIN, passing "1" as the second argument. Results go
     * only into the cache, and the observer redraws the list. Failures fall to onFailure.
     */
    public void updateDeliveryList(String pin) {
        final Call<Post> call = RetrofitClient.getInstance().getApi().started_delivery_list(pin, "1");
        call.enqueue(new Callback<Post>() {
            @Override
            public void onResponse(Call<Post> call, Response<Post> response) {

                // A reply without a body (an error status) is a failure, and the cache is kept.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The cache is cleared only after a body arrives, and before the inserts, so the
                // new rows replace the old list rather than add to it.
                startedDeliveryViewModel.deleteAllStartedDelivery();

                progressDialog.dismiss();

                Post post = response.body();

                payloads = post.getM().getPayloads();

                // An empty list writes -1 into LeaderBoard row 1 and pending 0 into DashboardData2
                // row 1.
                if (payloads.size() == 0) {

                    sqLiteDatabase = getApplicationContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LeaderBoard (_id Integer Primary Key,successRate Integer);");
                    sqLiteDatabase.execSQL("INSERT or REPLACE INTO LeaderBoard VALUES (1,'-1');");
                    sqLiteDatabase = getApplicationContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DashboardData2 (_id Integer Primary Key, pending Integer);");
                    sqLiteDatabase.execSQL("INSERT or REPLACE INTO DashboardData2 (_id,pending) VALUES ('1','0');");
                    sqLiteDatabase.close();
                }
                try {
                    // Empty result: clears the rows on screen. If nothing has been shown yet, data
                    // or mAdapter is null and the NullPointerException is ignored.
                    if (payloads.size() == 0) {
                        data.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {

                }
                // Emptied first so that the lists are filled from index 0 and entry j matches
                // payload j.
                customerName.clear();
                customerPhone.clear();
                deliveryNote.clear();
                codInvoiceAmount.clear();
                clientAddress.clear();
                return_started.clear();
                courier_dropped.clear();
                mgx_dropped.clear();
                cash_payment.clear();
                set_to_exchange.clear();
                city.clear();
                firstLine.clear();
                secondLine.clear();
                callMissedDate.clear();
                deliveryMissedDate.clear();
                attempt.clear();
                for (int j=0; j < payloads.size(); j++) {
                    try {
                        // Each field adds exactly one value, falling back to a default when the
                        // value is empty or zero or any link in the getter chain is null:
                        // "Customer" for the name, "0" for the COD amount, 0 for the counters,
                        // and "" for the other text fields.
                        if (!payloads.get(j).getMetadata().getCustomer().getName().isEmpty()) {
                            customerName.add(payloads.get(j).getMetadata().getCustomer().getName());
                        }
                        else customerName.add("Customer");
                    } catch (NullPointerException e) {
                        customerName.add("Customer");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getCustomer().getPhone().isEmpty()) {
                            customerPhone.add(payloads.get(j).getMetadata().getCustomer().getPhone());
                        }
                        else customerPhone.add("");
                    } catch (NullPointerException e) {
                        customerPhone.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getDeliveryNote().isEmpty()) {
                            deliveryNote.add(payloads.get(j).getMetadata().getDeliveryNote());
                        }
                        else deliveryNote.add("");
                    } catch (NullPointerException e) {
                        deliveryNote.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getPayment().getCodInvoiceAmount().isEmpty()) {
                            codInvoiceAmount.add(payloads.get(j).getMetadata().getPayment().getCodInvoiceAmount());
                        }
                        else codInvoiceAmount.add("0");
                    } catch (NullPointerException e) {
                        codInvoiceAmount.add("0");
                    }
                    try {
                        if (!payloads.get(j).getClientAddress().isEmpty()) {
                            clientAddress.add(payloads.get(j).getClientAddress());
                        }
                        else clientAddress.add("");
                    } catch (NullPointerException e) {
                        clientAddress.add("");
                    }
                    try {
                        if (payloads.get(j).getState().getReturn_started() != 0) {
                            return_started.add(payloads.get(j).getState().getReturn_started());
                        }
                        else return_started.add(0);
                    } catch (NullPointerException e) {
                        return_started.add(0);
                    }
                    try {
                        if (payloads.get(j).getState().getCourier_dropped() != 0) {
                            courier_dropped.add(payloads.get(j).getState().getCourier_dropped());
                        }
                        else courier_dropped.add(0);
                    } catch (NullPointerException e) {
                        courier_dropped.add(0);
                    }
                    try {
                        if (post.getM().getPayloads().get(j).getState().getMgx_dropped() != 0) {
                            mgx_dropped.add(post.getM().getPayloads().get(j).getState().getMgx_dropped());
                        }
                        else mgx_dropped.add(0);
                    } catch (NullPointerException e) {
                        mgx_dropped.add(0);
                    }
                    try {
                        if (payloads.get(j).getState().getCash_payment() != 0) {
                            cash_payment.add(payloads.get(j).getState().getCash_payment());
                        }
                        else cash_payment.add(0);
                    } catch (NullPointerException e) {
                        cash_payment.add(0);
                    }
                    try {
                        if (payloads.get(j).getState().getSet_to_exchange() != 0) {
                            set_to_exchange.add(payloads.get(j).getState().getSet_to_exchange());
                        }
                        else set_to_exchange.add(0);
                    } catch (NullPointerException e) {
                        set_to_exchange.add(0);
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getCustomer().getAddress().getCity().isEmpty())
                            city.add(payloads.get(j).getMetadata().getCustomer().getAddress().getCity());
                        else city.add("");
                    } catch (NullPointerException e) {
                        city.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getCustomer().getAddress().getFirstLine().isEmpty())
                            firstLine.add(payloads.get(j).getMetadata().getCustomer().getAddress().getFirstLine());
                        else firstLine.add("");
                    } catch (NullPointerException e) {
                        firstLine.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getCustomer().getAddress().getSecondLine().isEmpty())
                            secondLine.add(payloads.get(j).getMetadata().getCustomer().getAddress().getSecondLine());
                        else secondLine.add("");
                    } catch (NullPointerException e) {
                        secondLine.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getMissed_call().getMissed_date().isEmpty())
                            callMissedDate.add(payloads.get(j).getMetadata().getMissed_call().getMissed_date());
                        else callMissedDate.add("");
                    } catch (NullPointerException e) {
                        callMissedDate.add("");
                    }
                    try {
                        if (!payloads.get(j).getMetadata().getAttempts().getMissed_date().isEmpty())
                            deliveryMissedDate.add(payloads.get(j).getMetadata().getAttempts().getMissed_date());
                        else deliveryMissedDate.add("");
                    } catch (NullPointerException e) {
                        deliveryMissedDate.add("");
                    }
                    try {
                        if (payloads.get(j).getMetadata().getAttempts().getAttempt() != 0)
                            attempt.add(payloads.get(j).getMetadata().getAttempts().getAttempt());
                        else attempt.add(0);
                    } catch (NullPointerException e) {
                        attempt.add(0);
                    }
                }
                // Inserts one row per payload, stamped with today's updatedAt; the payload id
                // fills both of the first two fields. A payload whose direct metadata getters
                // throw is skipped with a toast, and the remaining payloads are still inserted.
                for (int i=0; i < payloads.size(); i++) {
                    try {
                        startedDeliveryViewModel.insert(new StartedDelivery(payloads.get(i).getId(), payloads.get(i).getId(), payloads.get(i).getClientId(),
                                customerName.get(i), customerPhone.get(i), payloads.get(i).getClientNumber(), payloads.get(i).getCourierNumber(),
                                payloads.get(i).getClientName(), deliveryNote.get(i),
                                codInvoiceAmount.get(i), payloads.get(i).getShortId(),
                                return_started.get(i), clientAddress.get(i),courier_dropped.get(i),
                                mgx_dropped.get(i), cash_payment.get(i),
                                set_to_exchange.get(i), payloads.get(i).getMetadata().getDeliveryStartedDate(),
                                payloads.get(i).getMetadata().getLatest_delivery_start(), city.get(i),
                                firstLine.get(i), secondLine.get(i), callMissedDate.get(i),
                                deliveryMissedDate.get(i), payloads.get(i).getMetadata().getDeliveryDate(),
                                attempt.get(i), updatedAt));
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        Toast.makeText(getApplicationContext(), "" + e.getCause(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Shows an error toast, opens the dashboard and drops the progress dialog. It is
            // reached on network errors and on bodiless replies passed in from onResponse.
            @Override
            public void onFailure(Call<Post> call, Throwable t) {
                Toasty.error(getApplicationContext(), "\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b8\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Back returns to the assigned list when footPrint is "assigned", otherwise to the dashboard.
     * CLEAR_TOP closes activities above an existing instance of the target. A null footPrint falls
     * to the dashboard.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent;
            if (footPrint.equals("assigned"))
                intent = new Intent(getApplicationContext(), ListActivityAssignedDelivery.class);
            else
                intent = new Intent(getApplicationContext(), DashboardActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (NullPointerException e) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the active network, or null when there is none; callers treat null as offline.
     */
    public NetworkInfo checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }


    /**
     * Row taps do nothing here.
     */
    @Override
    public void onNoteClick(int position) {

    }

    @Override
    public void onPhoneCallClick() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
    }

    /**
     * Writes every shown row back through the view model so the position values from drags
     * persist. With data still null, only super runs.
     */
    @Override
    protected void onDestroy() {
        try {
            for (StartedDelivery startedDelivery : data) {
                startedDeliveryViewModel.update(startedDelivery);
            }
            super.onDestroy();
        } catch (NullPointerException e) {
            super.onDestroy();
        }
    }

    /**
     * Fetches couriers for a PIN off the main thread. It reads the whole body and expects
     * {"m":{"couriers":[{name,pin,id}]}}, appending each entry's name, pin and id to the three
     * parallel lists. It returns the couriers field itself, so the spinner adapter shows that
     * list.
     */
    public class CourierData extends AsyncTask<String, Void, ArrayList<String>> {

        String json ="";
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();

            try {
                // The PIN is the first argument to execute().
                URL url = new URL(RetrofitClient.getBaseUrl() + "list_couriers?pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while (line != null){
                    line = bufferedReader.readLine();
                    json = json + line;
                    dataHolder.setMerchants(json);
                }

                // A missing key or malformed body throws JSONException, which is printed. Any
                // couriers appended before it stay in the lists.
                JSONObject object = new JSONObject(json);
                JSONObject jsonObject = object.getJSONObject("m");
                JSONArray jsonArray = jsonObject.getJSONArray("couriers");

                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject courier = jsonArray.getJSONObject(i);
                    couriers.add(courier.getString("name"));
                    pinList.add(courier.getString("pin"));
                    idList.add(courier.getString("id"));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On any error the result still holds the entries seeded in onCreate.
            return couriers;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            // Runs on the main thread, so the spinner can be updated here.
            setCourierList(strings);
        }
    }

    /**
     * Selecting a spinner entry makes its PIN the current one, so later refreshes also use it. The
     * cache is wiped and refetched for that courier.
     */
    public void loadCourierPayloads() {
        couriersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pin = pinList.get(position);
                startedDeliveryViewModel.deleteAllStartedDelivery();
                updateDeliveryList(pin);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the given names in the spinner; positions match pinList because both lists are filled
     * in the same order.
     */
    public void setCourierList(ArrayList<String> courierList) {
        ArrayAdapter courierAdapter = new ArrayAdapter(this, R.layout.spinner_item, courierList);
        courierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        couriersList.setAdapter(courierAdapter);
    }
}
