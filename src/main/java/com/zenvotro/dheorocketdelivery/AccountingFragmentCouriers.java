/*
 * Shows an accounting screen where a hub user picks a courier from a spinner, sees that courier's
 * finished deliveries and confirms receiving cash from them. onCreateView builds the views, fills
 * the spinner once per fragment instance through the CourierData background task, and installs the
 * selection listener. Choosing an entry fetches done_delivery_list for that courier's pin,
 * rebuilds the list adapter and then refreshes balance and done count from the local
 * DashboardData1 table. The received button posts cash_received_by_hub with the selected courier's
 * id and recreates the activity when the reply body can be read. The lists couriers, pinList and
 * idList are parallel, so index i of each describes the same spinner entry, with index 0 a
 * placeholder.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassDoneList.Done;
import com.zenvotro.dheorocketdelivery.modelClassDoneList.Payload;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountingFragmentCouriers extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    View view;
    /**
     * Replaced as a whole on each done_delivery_list response; it becomes an empty list when the
     * body or its "m" part is missing.
     */
    List<Payload> payloads;
    TextView balance, doneNo, received;
    SQLiteDatabase sqLiteDatabase;
    private Spinner courierList;
    /**
     * couriers_pin and couriers_id are copied from the parallel lists on each spinner selection;
     * pin belongs to the logged-in user and comes from the host activity.
     */
    private String couriers_pin, couriers_id, pin;
    /**
     * Built as non-cancelable, so the user cannot dismiss it while a request runs; each callback
     * must dismiss it itself.
     */
    AlertDialog loadingDialog;

    /**
     * Spinner labels; pinList and idList hold the matching pin and id at the same index.
     */
    private ArrayList<String> couriers = new ArrayList<>();
    private ArrayList<String> pinList = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    private String footPrint = "fragment_courier";
    /**
     * Starts at 1, so the first onCreateView adds the placeholder and starts the download, then
     * becomes 2; later view creations on the same instance reuse the already filled couriers list
     * instead of adding a second placeholder and duplicate entries.
     */
    private int viewCreation = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_accounting_couriers, container, false);
        // The host must be an AccountingActivity, otherwise this cast throws ClassCastException.
        pin = ((AccountingActivity) getActivity()).getPin();

        recyclerView = view.findViewById(R.id.my_recycler);
        recyclerView.setHasFixedSize(true);
        courierList = view.findViewById(R.id.couriers_list);

        //fragment DASHBOARD data
        balance = view.findViewById(R.id.balance_fragment);
        doneNo = view.findViewById(R.id.done_payloads_number);
        received = view.findViewById(R.id.received);

        // setFragmentData reads the DashboardData1 table from this database.
        sqLiteDatabase = getActivity().openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_general_loading);
        loadingDialog = builder.create();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        if (viewCreation == 1) {
            // Placeholder at index 0 with pin and id "0" keeps spinner positions aligned with
            // pinList and idList; the received button refuses position 0.
            couriers.add("Choose a Courier");
            pinList.add("0");
            idList.add("0");
            new CourierData().execute(pin);
            viewCreation++;
        } else {
            setCourierList(couriers);
        }
        // Only installs the selection listener; payload lists are loaded when an entry is
        // selected.
        loadCourierPayloads();


        received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the "Choose a Courier" placeholder, so no request is sent for it.
                if (courierList.getSelectedItemPosition() == 0) {
                    Toasty.warning(getActivity(), "Please select a courier!", Toast.LENGTH_LONG, true).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm");
                    builder.setMessage("Do you want to receive the amount?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingDialog.show();
                            // couriers_id is whatever the last selection stored, so the spinner
                            // selection decides which courier's cash is marked as received.
                            Call<ResponseBody> call = RetrofitClient.getInstance()
                                    .getApi().cash_received_by_hub(pin, "1", couriers_id);

                            call.enqueue(new Callback<ResponseBody>() {

                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        loadingDialog.dismiss();
                                        String responseMsg = response.body().string();
                                        // Only the exact text {"e":0} counts as success; any other
                                        // body, even the same JSON with added spaces, shows the
                                        // failure toast.
                                        if (responseMsg.equals("{\"e\":0}")) {
                                            Toasty.success(getActivity(),
                                                    "ক্যাশ রিসিভড হয়েছে!", Toast.LENGTH_LONG, true)
                                                    .show();
                                        } else {
                                            Toasty.error(getActivity(),
                                                    "ট্রানজেকশনটি ব্যর্থ হয়েছে!", Toast.LENGTH_LONG, true)
                                                    .show();
                                        }
                                        // Recreating the activity builds a new fragment instance,
                                        // so viewCreation is 1 again and the courier list is
                                        // downloaded afresh.
                                        getActivity().recreate();
                                    } catch (IOException | NullPointerException e) {
                                        e.printStackTrace();
                                        // If there is no body or it can't be read, the activity is not recreated
                                        // and only the dashboard is refreshed from the local
                                        // table.
                                        setFragmentData();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // On a network failure only the message is shown; neither the
                                    // dashboard nor the list is refreshed.
                                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                                    loadingDialog.dismiss();
                                }
                            });

                        }
                    });
                    builder.setNegativeButton("No", null);
                    builder.show();
                }
            }
        });

        return view;
    }

    public void loadCourierPayloads() {
        courierList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes all three parallel lists, which works because the spinner
                // adapter is built from couriers in the same order.
                couriers_pin = pinList.get(position);
                couriers_id = idList.get(position);
                loadingDialog.show();

                Call<Done> doneCall = RetrofitClient
                        .getInstance()
                        .getApi().done_delivery_list(couriers_pin, "1");

                doneCall.enqueue(new Callback<Done>() {
                    @Override
                    public void onResponse(Call<Done> call, Response<Done> response) {

                        // A missing body or a body without "m" leaves this courier's list empty.
                        try {
                            Done done = response.body();
                            payloads = done.getM().getPayloads();
                        } catch (NullPointerException e) {
                            payloads = new ArrayList<>();
                            e.printStackTrace();
                            Toast.makeText(getContext(), "failed", Toast.LENGTH_LONG).show();
                        }
                        // A new adapter is built for every selection; footPrint passes the
                        // "fragment_courier" tag along with the data.
                        mAdapter = new AdapterDoneDeliveryList(getContext(), payloads, footPrint);
                        recyclerView.setAdapter(mAdapter);

                        // The dashboard figures come from the local table, not from this response,
                        // so they are the same whichever courier is selected.
                        setFragmentData();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Done> call, Throwable t) {
                        // On failure the previous courier's adapter stays on screen.
                        loadingDialog.dismiss();
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // to show the dashboard content in accounting fragment
    private void setFragmentData() {
        // The query runs in a Runnable queued on the balance view, so it executes on the main
        // thread after the current work finishes.
        balance.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM DashboardData1", null);
                // Only the first row is used: column 1 becomes the balance with a taka sign and
                // column 2 the done count; an empty table leaves both texts unchanged.
                if (cursor.moveToFirst()) {
                    balance.setText("৳ " + cursor.getString(1));
                    doneNo.setText(cursor.getString(2));
                }
                cursor.close();

            }
        });
    }


    /**
     * Called from onPostExecute after the download and directly when the view is recreated with an
     * already filled list.
     */
    public void setCourierList(ArrayList<String> couriers) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, couriers);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        courierList.setAdapter(arrayAdapter);
    }


    public class CourierData extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Collects the whole response body across loop iterations.
         */
        String data = "";

        @Override
        protected ArrayList<String> doInBackground(String... strings) {

            DataHolder dataHolder = new DataHolder();
            try {
                // GET request to list_couriers on the shared base URL with the user's pin and
                // app=1 as query parameters.
                URL url = new URL(RetrofitClient.getBaseUrl() + "list_couriers?pin="
                        + strings[0] + "&app=1");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));

                String line = "";
                // Lines are joined without newline characters; the loop ends once readLine returns
                // null at end of stream.
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }
                bufferedReader.close();
                httpURLConnection.disconnect();

                // Expected shape: an object whose "m" object holds a "couriers" array of objects
                // with "name", "pin" and "id".
                JSONObject root = new JSONObject(data);
                JSONObject messageObject = root.getJSONObject("m");
                JSONArray couriersArray = messageObject.getJSONArray("couriers");

                // Each entry appends to all three lists in the same iteration, so they grow
                // together and keep matching indexes.
                for (int i = 0; i < couriersArray.length(); i++) {
                    JSONObject jsonObject = couriersArray.getJSONObject(i);
                    couriers.add(jsonObject.getString("name"));
                    pinList.add(jsonObject.getString("pin"));
                    idList.add(jsonObject.getString("id"));
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns the shared field itself, so onPostExecute gets the same list object that
            // later view creations reuse.
            return couriers;
        }

        @Override
        protected void onPostExecute(ArrayList<String> courierNames) {
            // onPostExecute runs on the main thread, where the spinner adapter may be set.
            setCourierList(courierNames);
        }
    }

}
