package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassPickup.M;
import com.zenvotro.dheorocketdelivery.modelClassPickup.Pickup;
import com.zenvotro.dheorocketdelivery.modelClassPickupAddresses.PickupAddresses;

import es.dmoral.toasty.Toasty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the open pickup slots; AdapterPickupList does the slot actions. With DASHBOARD "true" (hub
 * team) it also fetches the couriers the adapter assigns and a client spinner: a chosen client
 * narrows the list to that client's slots and can be booked an urgent pickup at one of its
 * addresses (AdapterPickupAddressList).
 */
public class ListActivityPickup extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Spinner clientsList;
    private Button urgentPickup;
    private String pin;
    private String dashboard;
    // null asks list_pickup for every client's slots; Retrofit leaves the field out.
    private String clientId;
    Helper helper = new Helper(this);
    List<M> pickups;

    /**
     * couriers and idList are parallel, as AdapterPickupList needs: index 0 is the "none chosen"
     * entry. clientsName and clientIdList are parallel the same way for the client spinner.
     */
    private ArrayList<String> couriers = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> clientsName = new ArrayList<>();
    private ArrayList<String> clientIdList = new ArrayList<>();

    public ProgressDialog progressDialog;

    private static final int REQUEST_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_pickup);

        pin = helper.getPin();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dashboard = extras.getString("DASHBOARD");
        }

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        clientsList = findViewById(R.id.clients_list);
        urgentPickup = findViewById(R.id.urgent_pickup);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        // The rows' call button needs CALL_PHONE; the list loads whatever the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }

        if ("true".equals(dashboard)) {
            couriers.add("Choose a Courier");
            idList.add("0");
            clientsName.add("All Clients");
            clientIdList.add(null);
            clientsList.setVisibility(View.VISIBLE);
            urgentPickup.setVisibility(View.VISIBLE);
            new ListData().execute(pin);

            clientsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!TextUtils.equals(clientIdList.get(position), clientId)) {
                        clientId = clientIdList.get(position);
                        loadPickups();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            urgentPickup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clientId == null) {
                        Toasty.warning(getApplicationContext(), "Choose a Client", Toast.LENGTH_SHORT, true).show();
                    } else {
                        showPickupAddresses(clientId);
                    }
                }
            });
        }

        loadPickups();
    }

    public void loadPickups() {
        progressDialog.show();
        RetrofitClient.getInstance().getApi().list_pickup(pin, "1", clientId).enqueue(new Callback<Pickup>() {
            @Override
            public void onResponse(Call<Pickup> call, Response<Pickup> response) {
                try {
                    pickups = response.body().getM();
                    if (pickups.isEmpty()) {
                        Toasty.info(getApplicationContext(), "No Pickup Found", Toast.LENGTH_LONG, true).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }

                // The adapter counts a null list as empty.
                recyclerView.setAdapter(new AdapterPickupList(getApplicationContext(), pickups, dashboard, couriers, idList));
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Pickup> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the client's pickup addresses in a dialog; tapping one books the urgent pickup.
     */
    public void showPickupAddresses(final String client) {
        progressDialog.show();
        RetrofitClient.getInstance().getApi().pickup_address(pin, "1", client).enqueue(new Callback<PickupAddresses>() {
            @Override
            public void onResponse(Call<PickupAddresses> call, Response<PickupAddresses> response) {
                progressDialog.dismiss();
                List<com.zenvotro.dheorocketdelivery.modelClassPickupAddresses.M> addresses = null;
                try {
                    addresses = response.body().getM();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                if (addresses == null || addresses.isEmpty()) {
                    Toasty.error(getApplicationContext(), "No Pickup Address Found", Toast.LENGTH_LONG, true).show();
                    return;
                }

                View dialoglayout = LayoutInflater.from(ListActivityPickup.this).inflate(R.layout.dialog_pickup_addresses, null);
                RecyclerView addressList = dialoglayout.findViewById(R.id.address_list);
                addressList.setLayoutManager(new LinearLayoutManager(ListActivityPickup.this));
                addressList.setAdapter(new AdapterPickupAddressList(addresses, client, getApplicationContext()));

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(ListActivityPickup.this);
                mBuilder.setTitle("Urgent Pickup");
                mBuilder.setView(dialoglayout);
                mBuilder.show();
            }

            @Override
            public void onFailure(Call<PickupAddresses> call, Throwable t) {
                progressDialog.dismiss();
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * Reads list_couriers and list_clients off the main thread; the lists are filled in
     * onPostExecute, on the main thread the adapters read them from.
     */
    public class ListData extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... strings) {
            return new String[]{read("list_couriers", strings[0]), read("list_clients", strings[0])};
        }

        private String read(String path, String pin) {
            StringBuilder data = new StringBuilder();
            try {
                URL url = new URL(RetrofitClient.getBaseUrl() + path + "?pin=" + pin + "&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    data.append(line);
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String[] data) {
            try {
                JSONArray jsonArray = new JSONObject(data[0]).getJSONObject("m").getJSONArray("couriers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    couriers.add(jsonObject.getString("name"));
                    idList.add(jsonObject.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray jsonArray = new JSONObject(data[1]).getJSONObject("m").getJSONArray("clients");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    clientsName.add(jsonObject.getString("id") + " - " + jsonObject.getString("name"));
                    clientIdList.add(jsonObject.getString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ArrayAdapter<String> clientAdapter = new ArrayAdapter<>(ListActivityPickup.this, R.layout.spinner_item, clientsName);
            clientAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            clientsList.setAdapter(clientAdapter);
        }
    }
}
