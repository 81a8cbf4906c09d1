/*
 * Fetches the courier's unpicked self entries and lists them. onCreate takes the PIN from the
 * "PIN" extra, or else the pin stored by Helper, then shows a progress dialog and enqueues one
 * list_self_entries request with the optional client id. The main-thread callback shows an info
 * toast for an empty result, builds AdapterClassSelfEntryPayloads from whatever list it got, and
 * dismisses the dialog. A network failure sends the user to the dashboard instead.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassSelfEntries.Payload;
import com.zenvotro.dheorocketdelivery.modelClassSelfEntries.SelfEntries;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the unpicked self entries. From IntakeActivity the extras PIN and CLIENTID narrow them to
 * one client; from the dashboard photo there are no extras, so the stored pin is used and the
 * client id stays null, which Retrofit leaves out of the form.
 */
public class ListActivitySelfEntries extends AppCompatActivity {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private RecyclerView recyclerView;
    private String pin;
    private String clientId;
    /**
     * Built with this activity as its context when the object is constructed, before onCreate
     * runs; here it is used only for the fallback pin.
     */
    Helper helper = new Helper(this);
    List<Payload> payloads;

    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_self_entries);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The keys are uppercase here, unlike the red list's "pin".
            pin = extras.getString("PIN");
            clientId = extras.getString("CLIENTID");
        }
        // Also covers an intent that has extras but no "PIN" key.
        if (pin == null) {
            pin = helper.getPin();
        }

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        retrofit2.Call<SelfEntries> call = RetrofitClient.getInstance().getApi().list_self_entries(pin, "1", clientId);

        call.enqueue(new Callback<SelfEntries>() {
            @Override
            public void onResponse(retrofit2.Call<SelfEntries> call, Response<SelfEntries> response) {
                try {
                    payloads = response.body().getM().getPayloads();
                    // There are three outcomes. A non-empty list shows rows. An empty list shows
                    // the info toast and no rows. A null list throws at isEmpty, lands in the
                    // catch and shows "failed" instead.
                    if (payloads.isEmpty()) {
                        Toasty.info(getApplicationContext(), "No Self Entry Found", Toast.LENGTH_LONG, true).show();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }

                // The adapter counts a null list as empty.
                mAdapter = new AdapterClassSelfEntryPayloads(ListActivitySelfEntries.this.getApplicationContext(), payloads);
                recyclerView.setAdapter(mAdapter);

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<SelfEntries> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                // As in the red list, this activity stays under the dashboard on the back stack.
                startActivity(intent);

                progressDialog.dismiss();
            }
        });
    }
}
