/*
 * Loads the hub red list for the PIN in the "pin" extra and shows it in a vertical RecyclerView.
 * onCreate sets up the list and a progress dialog, asks for the call permission if it is missing,
 * and then enqueues one red_list request. RetrofitClient delivers the callback on the main thread,
 * so it can touch views directly. The callback either builds an AdapterRedList from the payloads
 * or, on a network failure, opens the dashboard, and both paths dismiss the dialog.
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

import com.zenvotro.dheorocketdelivery.modelClassStartedList.Payload;
import com.zenvotro.dheorocketdelivery.modelClassStartedList.Post;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the hub team's red list: started parcels with attempts, a missed call or a moved delivery
 * date. Opened from the dashboard with the extra "pin".
 */
public class ListActivityRedList extends AppCompatActivity {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;
    private String pin;
    /**
     * Set only by the response callback, so it stays null before the reply and when the body or
     * its m part is missing.
     */
    List<Payload> payloads;

    public ProgressDialog progressDialog;

    private static final int REQUEST_CALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_red_list);

        // The key is lowercase "pin"; if the extra is absent, pin stays null and null is what
        // red_list receives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pin = extras.getString("pin");
        }

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Shown before the request is enqueued, and each callback path dismisses it.
        progressDialog.show();

        // The rows' call button needs CALL_PHONE; the list loads whatever the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
        }

        retrofit2.Call<Post> call = RetrofitClient.getInstance().getApi().red_list(pin, "1");

        call.enqueue(new Callback<Post>() {
            @Override
            public void onResponse(retrofit2.Call<Post> call, Response<Post> response) {
                // A null body leaves payloads null; AdapterRedList then warns and opens the dashboard.
                try {
                    // A null anywhere along body, getM and getPayloads throws
                    // NullPointerException, which is caught below. For example, a non-2xx reply
                    // has a null body, so the "failed" toast shows and payloads stays null.
                    payloads = response.body().getM().getPayloads();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }

                // Runs on both the success path and the caught-null path, so once a response
                // arrives the list gets an adapter either way.
                mAdapter = new AdapterRedList(ListActivityRedList.this.getApplicationContext(), payloads);
                recyclerView.setAdapter(mAdapter);

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Post> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                // This activity is not finished, so Back from the dashboard returns to this empty
                // list.
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);

                progressDialog.dismiss();
            }
        });
    }
}
