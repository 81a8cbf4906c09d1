/*
 * Lists the assigned deliveries for the stored pin in a vertical RecyclerView. onCreate reads the
 * pin from Helper, shows a progress dialog and asks for CALL_PHONE when it is missing. It then
 * enqueues one Retrofit request, whose callback stores the result in payloads, builds the adapter
 * and dismisses the dialog. The adapter reports row events back through the OnNoteListener
 * methods.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassAssignedList.Assigned;
import com.zenvotro.dheorocketdelivery.modelClassAssignedList.Payload;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ListActivityAssignedDelivery extends AppCompatActivity implements AdapterAssignedDeliveryList.MyViewHolder.OnNoteListener {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;
    private String pin;
    Helper helper = new Helper(this);
    List<Payload> payloads;

    public ProgressDialog progressDialog;

    /**
     * Request code sent with every CALL_PHONE permission request in this class.
     */
    private static final int REQUEST_CALL = 1;
    SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_assigned_delivery);

        pin = helper.getPin();

        recyclerView = findViewById(R.id.my_recycler_can);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // The permission is asked for only when it is not yet granted, so the system prompt does
        // not appear on every launch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }


        String app = "1";
        // enqueue runs the request off the main thread and Retrofit delivers the result back on
        // it, so the callback can touch views and the dialog directly.
        retrofit2.Call<Assigned> call = RetrofitClient.getInstance().getApi().assigned_delivery_list(pin, app);

        call.enqueue(new Callback<Assigned>() {
            @Override
            public void onResponse(retrofit2.Call<Assigned> call, Response<Assigned> response) {
                try {


                    // A null body or a null M makes the chained calls throw NullPointerException,
                    // which is caught to show a "failed" toast; payloads then keeps whatever it
                    // held before.
                    Assigned assigned = response.body();
                    payloads = assigned.getM().getPayloads();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }


                // The adapter is created on every response, including after the catch above, from
                // the application context and the current payloads.
                mAdapter = new AdapterAssignedDeliveryList(ListActivityAssignedDelivery.this.getApplicationContext(), payloads);
                recyclerView.setAdapter(mAdapter);

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Assigned> call, Throwable t) {
                progressDialog.dismiss();
                // On a transport failure the dialog is closed, no adapter is set, and
                // Helper.checkInternetConnection runs.
                helper.checkInternetConnection();
            }

        });


    }

    @Override
    public void onNoteClick(int position) {

    }

    @Override
    public void onPhoneCallClick() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
    }
}
