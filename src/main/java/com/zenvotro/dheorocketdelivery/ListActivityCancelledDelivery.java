/*
 * Lists the cancelled deliveries for the stored pin, using the same load sequence as the assigned
 * list. That sequence is the pin from Helper, a progress dialog, an optional CALL_PHONE request,
 * then one enqueued Retrofit call whose callback fills payloads and sets the adapter. Unlike the
 * assigned list, a failed request shows an error toast and opens DashboardActivity. Back also
 * leads to the dashboard and finishes this screen.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassCancelledList.Cancelled;
import com.zenvotro.dheorocketdelivery.modelClassCancelledList.Payload;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ListActivityCancelledDelivery extends AppCompatActivity implements AdapterCancelledDeliveryList.MyViewHolder.OnNoteListener {


    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;
    private String pin;
    Helper helper = new Helper(this);
    List<Payload> payloads;

    public ProgressDialog progressDialog;

    private static final int REQUEST_CALL = 1;
    SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_cancelled_delivery);

        pin = helper.getPin();

        recyclerView = findViewById(R.id.my_recycler_can);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }


        String app = "1";
        // Only the endpoint and the response type differ from the assigned list; the pin and "1"
        // are passed the same way, and the result arrives on the main thread.
        retrofit2.Call<Cancelled> call = RetrofitClient.getInstance().getApi().cancelled_delivery_list(pin, app);

        call.enqueue(new Callback<Cancelled>() {
            @Override
            public void onResponse(retrofit2.Call<Cancelled> call, Response<Cancelled> response) {
                try {


                    // If the body or its M is null, the NullPointerException is caught and a
                    // "failed" toast is shown. Since this is the only place payloads is assigned,
                    // it stays null in that case.
                    Cancelled cancelled = response.body();
                    payloads = cancelled.getM().getPayloads();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }


                // Set on every response, even after the catch, so the list is replaced each time
                // this callback runs.
                mAdapter = new AdapterCancelledDeliveryList(ListActivityCancelledDelivery.this.getApplicationContext(), payloads);
                recyclerView.setAdapter(mAdapter);

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Cancelled> call, Throwable t) {
                // Shows a Toasty error toast with its icon for the long duration, then starts
                // DashboardActivity without flags; unlike onBackPressed, this list is not finished
                // here, so it stays on the back stack beneath the dashboard.
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);

                // The dialog is dismissed on this path as well, so it never outlives the request.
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

    /**
     * Back always opens DashboardActivity and closes this list. CLEAR_TOP removes the activities
     * above an existing instance of the dashboard.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }
}
