/*
 * Lists the completed deliveries for the stored pin, with the same load path as the other delivery
 * lists. That path runs from the Helper pin through the progress dialog and the CALL_PHONE check
 * to one enqueued Retrofit call. Here the adapter gets the activity itself and a footPrint tag
 * instead of the application context. A failed request shows an error toast and opens
 * DashboardActivity, and Back returns to the dashboard with CLEAR_TOP and finishes this screen.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassDoneList.Done;
import com.zenvotro.dheorocketdelivery.modelClassDoneList.Payload;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ListActivityDoneDelivery extends AppCompatActivity implements AdapterDoneDeliveryList.MyViewHolder.OnNoteListener {


    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;

    public ProgressDialog progressDialog;
    Helper helper = new Helper(this);
    private static final int REQUEST_CALL = 1;
    List<Payload> payloads;
    private String pin;
    /**
     * Fixed tag passed to AdapterDoneDeliveryList together with the payloads on every response.
     */
    private String footPrint = "List_done_activity";
    private String dashboard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_done_delivery);

        pin = helper.getPin();

        // This layout uses the my_recycler id, not the my_recycler_can id of the other two
        // delivery lists.
        recyclerView = findViewById(R.id.my_recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stored only when the launching intent carries extras; Bundle.getString returns null
            // if the "DASHBOARD" key is absent.
            dashboard = extras.getString("DASHBOARD");

        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }



        String app = "1";
        retrofit2.Call<Done> call = RetrofitClient.getInstance().getApi().done_delivery_list(pin, app);

        call.enqueue(new Callback<Done>() {
            @Override
            public void onResponse(retrofit2.Call<Done> call, Response<Done> response) {
                    try {


                        // A null body or a null M throws NullPointerException here; the catch
                        // shows a "failed" toast and payloads keeps its previous value.
                        Done done = response.body();
                        payloads = done.getM().getPayloads();
                    }catch (NullPointerException ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                    }


                    // Receives ListActivityDoneDelivery.this, an Activity context, rather than the
                    // application context the other lists pass; a new adapter replaces the old one
                    // on each response.
                    mAdapter = new AdapterDoneDeliveryList(ListActivityDoneDelivery.this, payloads, footPrint);
                    recyclerView.setAdapter(mAdapter);

                    progressDialog.dismiss();
            }

                @Override
                public void onFailure(retrofit2.Call<Done> call, Throwable t) {
                    // Shows the error toast, then starts DashboardActivity without flags; this
                    // activity is not finished on this path, while onBackPressed does finish it.
                    Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);

                    progressDialog.dismiss();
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

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes the activities above an existing dashboard instance, and finish()
        // removes this list, so Back from the dashboard does not reopen it.
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
