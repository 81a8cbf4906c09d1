/*
 * Shows name-change and payment-preference-change records for the stored pin in two RecyclerViews,
 * with only one visible at a time. Each button shows its own list, hides the other, swaps the two
 * button colors and fetches its list again. Both fetches use RetrofitClient with the pin from
 * Helper. Both fill their view through AdapterClassAllNameChange, because both endpoints return a
 * NameChange body. The name list is loaded and highlighted when the screen opens.
 */
package com.zenvotro.dheorocketdelivery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassNameChange.M;
import com.zenvotro.dheorocketdelivery.modelClassNameChange.NameChange;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class ListActivityPaymentAndNameChange extends AppCompatActivity {
    private RecyclerView recycler_change_name;
    private RecyclerView recycler_change_payment;

    private RecyclerView.Adapter adapter_name_change;
    private RecyclerView.Adapter adapter_payment_change;

    private RecyclerView.LayoutManager nameLayoutManager;
    private RecyclerView.LayoutManager paymentLayoutManager;
    /**
     * Both lists hold M items, because both endpoints share the NameChange response type.
     */
    List<M> name_change_list;
    List<M> change_payment_list;
    private Button name_change_btn;
    private Button payment_change_btn;

    Helper helper = new Helper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_and_name_change);


        recycler_change_name = findViewById(R.id.recycler_change_name);
        recycler_change_payment = findViewById(R.id.recycler_change_payment);

        name_change_btn = findViewById(R.id.name_change_btn);
        payment_change_btn = findViewById(R.id.payment_change_btn);


        nameLayoutManager = new LinearLayoutManager(this);
        recycler_change_name.setLayoutManager(nameLayoutManager);

        paymentLayoutManager = new LinearLayoutManager(this);
        recycler_change_payment.setLayoutManager(paymentLayoutManager);

        // Only the name list starts visible; the payment list stays hidden until its button is
        // pressed.
        recycler_change_payment.setVisibility(View.GONE);

        name_change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_change_name.setVisibility(View.VISIBLE);
                recycler_change_payment.setVisibility(View.GONE);
                // The selected button gets #CC3533 and the other gets #A9A9A9; the payment handler
                // swaps the same two values.
                name_change_btn.setBackgroundColor(Color.parseColor("#CC3533"));
                payment_change_btn.setBackgroundColor(Color.parseColor("#A9A9A9"));

                // Each click sends a new request and, on a non-null body, replaces the adapter,
                // even when this tab is already showing.
                loadNameChange();
            }
        });

        payment_change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_change_name.setVisibility(View.GONE);
                recycler_change_payment.setVisibility(View.VISIBLE);
                name_change_btn.setBackgroundColor(Color.parseColor("#A9A9A9"));
                payment_change_btn.setBackgroundColor(Color.parseColor("#CC3533"));

                loadPaymentSettingsChange();


            }
        });

        // This matches the name button's click handler, except that payment_change_btn keeps its
        // layout background and the payment list is not fetched until it is chosen.
        loadNameChange();
        name_change_btn.setBackgroundColor(Color.parseColor("#CC3533"));

    }


    public void loadNameChange() {
        // The pin is read at call time. Because results come back asynchronously, quick tab
        // switches can deliver responses in any order, but each callback only updates its own
        // RecyclerView.
        retrofit2.Call<NameChange> call = RetrofitClient.getInstance().getApi().get_name_change(helper.getPin(), "1");

        call.enqueue(new Callback<NameChange>() {
            @Override
            public void onResponse(retrofit2.Call<NameChange> call, Response<NameChange> response) {
                // A null body leaves the current adapter in place; otherwise a new adapter is
                // built from getM() and set, replacing the previous one.
                if (response.body() != null) {
                    try {
                        NameChange nameChange = response.body();
                        name_change_list = nameChange.getM();
                    } catch (NullPointerException ex) {

                    }

                    adapter_name_change = new AdapterClassAllNameChange(name_change_list, getApplicationContext());
                    recycler_change_name.setAdapter(adapter_name_change);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<NameChange> call, Throwable t) {

            }
        });
    }

    public void loadPaymentSettingsChange() {
        // Same flow as loadNameChange, but it uses the payment-preference endpoint and fills
        // change_payment_list and recycler_change_payment.
        retrofit2.Call<NameChange> call = RetrofitClient.getInstance().getApi().get_payment_pref_change(helper.getPin(), "1");

        call.enqueue(new Callback<NameChange>() {
            @Override
            public void onResponse(retrofit2.Call<NameChange> call, Response<NameChange> response) {
                if (response.body() != null) {
                    try {
                        NameChange nameChange = response.body();
                        change_payment_list = nameChange.getM();
                    } catch (NullPointerException ex) {

                    }

                    // Uses the same adapter class as the name list, built from this list and the
                    // application context.
                    adapter_payment_change = new AdapterClassAllNameChange(change_payment_list, getApplicationContext());
                    recycler_change_payment.setAdapter(adapter_payment_change);

                }
            }

            // As with the name list, a failed request leaves the payment list unchanged and shows
            // nothing.
            @Override
            public void onFailure(retrofit2.Call<NameChange> call, Throwable t) {

            }
        });
    }

}
