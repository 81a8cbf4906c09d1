/*
 * Lets the user pick a delivery zone for one parcel and submits a Shopify intake request for it.
 * Zones arrive through ZoneViewModel and are shown in a spinner whose position 0 is a placeholder.
 * Three parallel lists, indexed by spinner position, turn the choice into a zone id and an
 * assigned agent id. A reply of exactly {"e":0} opens a dialog that plays a video and shows the
 * matching agent from AgentViewModel. The dialog's close button returns to the dashboard with the
 * PIN.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvotro.dheorocketdelivery.db.AgentTable.Agent;
import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentViewModel;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.Zone;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneViewModel;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntakeActivityShopify extends AppCompatActivity {

    private TextView orderId, customerName, codAmount;
    private CardView shopifyIntake;
    private String pin, shortid, orderNo, customer, cod, mobileNo;

    /**
     * The same index in zoneName, zoneId and assigned_agent_id always describes one zone, and that
     * index equals the spinner position.
     */
    private ArrayList<String> zoneName = new ArrayList<>();
    private ArrayList<Integer> zoneId = new ArrayList<>();
    private ArrayList<Integer> assigned_agent_id = new ArrayList<>();
    private ZoneViewModel zoneViewModel;
    private Spinner zoneSelect;
    private AgentViewModel agentViewModel;

    /**
     * Shown during the request. It is dismissed on every error path, but on success it stays up
     * until the dialog's close button is pressed.
     */
    private ProgressDialog progressDialog;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake_shopify);

        progressDialog = new ProgressDialog(this);

        orderId = findViewById(R.id.orderId);
        codAmount = findViewById(R.id.codAmount);
        customerName = findViewById(R.id.customerName);

        shopifyIntake = findViewById(R.id.shopifyIntake);
        zoneSelect = findViewById(R.id.zone_selection);

        zoneViewModel = new ViewModelProvider(this).get(ZoneViewModel.class);
        agentViewModel = new ViewModelProvider(this).get(AgentViewModel.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pin = extras.getString("PIN");
            shortid = extras.getString("shortid");
            orderNo = extras.getString("OrderNo");
            customer = extras.getString("CustomerName");
            cod = extras.getString("CodAmount");
            mobileNo = extras.getString("mobileNo");
        }

        orderId.setText(orderNo);
        customerName.setText(customer);
        codAmount.setText(cod);

        // Placeholder entry at index 0: name "Choose a Location", zone id 0, agent id 0. It must
        // stay first because the clears below start at 1.
        zoneName.add("Choose a Location");
        zoneId.add(0);
        assigned_agent_id.add(0);

        zoneViewModel.getAllZones().observe(this, new Observer<List<Zone>>() {
            @Override
            public void onChanged(List<Zone> zones) {

                // Each call rebuilds the lists after the placeholder, so zones are not appended twice.
                zoneName.subList(1, zoneName.size()).clear();
                zoneId.subList(1, zoneId.size()).clear();
                assigned_agent_id.subList(1, assigned_agent_id.size()).clear();
                // Two zones produce lists of size 3, with the zones at positions 1 and 2.
                for (int i=0;i<zones.size();i++){

                    zoneName.add(zones.get(i).getName());
                    zoneId.add(zones.get(i).getId());
                    assigned_agent_id.add(zones.get(i).getAssigned_agent());

                }

                // The adapter is rebuilt each time the zone data changes.
                setZoneList(zoneName);

            }
        });

        shopifyIntake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 is the placeholder, so a real zone must be chosen before any request
                // is sent.
                if (zoneSelect.getSelectedItemPosition()!=0) {

                    progressDialog.setMessage("Intake Ongoing...");
                    progressDialog.show();

                    // The spinner position indexes zoneId directly. Choosing position 2 sends the
                    // id of the second zone.
                    RetrofitClient.getInstance().getApi().shopify_intake(pin, shortid, "1", zoneId.get(zoneSelect.getSelectedItemPosition())).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {

                                // The body text must equal {"e":0} character for character. Any
                                // other text, or a null body from a non-2xx reply, takes the error
                                // branch. Reading the body this way consumes it.
                                if (response.body() != null && response.body().string().equals("{\"e\":0}")){

                                    Toasty.success(getApplicationContext(), "ইনটেক সফল হয়েছে!", Toast.LENGTH_LONG, true).show();

                                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                                    LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    final View dialogView = factory.inflate(R.layout.dialog_basket, null);

                                    TextView courierName, closeButton;
                                    VideoView basketAnimation;
                                    ImageView courierImage;

                                    courierName = dialogView.findViewById(R.id.courier_name);
                                    closeButton = dialogView.findViewById(R.id.close);
                                    basketAnimation = dialogView.findViewById(R.id.basket_animation);
                                    courierImage = dialogView.findViewById(R.id.image);

                                    // Plays the delivery-basket clip from the app's raw resources.
                                    basketAnimation.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.delivery_basket));
                                    basketAnimation.start();

                                    // Looks up the agent assigned to the selected zone and shows
                                    // that agent's name and photo. With no matching agent, the
                                    // layout's default views remain.
                                    agentViewModel.getAllAgents().observe(IntakeActivityShopify.this, new Observer<List<Agent>>() {
                                        @Override
                                        public void onChanged(List<Agent> agents) {

                                            for (int i=0;i<agents.size();i++){

                                                if (agents.get(i).getId() == assigned_agent_id.get(zoneSelect.getSelectedItemPosition())) {

                                                    courierName.setText(agents.get(i).getName());

                                                    // Picasso loads the agent's photo from the agent's
                                                    // file name and crops it through CircleTransform.
                                                    Picasso.get()
                                                            .load("https://static.example/img/community/team/" + agents.get(i).getPhoto())
                                                            .transform(new CircleTransform())
                                                            .into(courierImage);

                                                }

                                            }

                                        }
                                    });

                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Passes the PIN back to the dashboard, then closes
                                            // the progress dialog and this activity.
                                            Intent intent =  new Intent(getApplicationContext(), DashboardActivity.class);
                                            intent.putExtra("PIN", pin);

                                            startActivity(intent);
                                            progressDialog.dismiss();
                                            finish();

                                        }
                                    });

                                    builder.setView(dialogView);
                                    dialog = builder.create();

                                    // Non-cancelable, so the close button is the only way out of
                                    // the dialog.
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);

                                    dialog.show();

                                } else {
                                    Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ নিশ্চিত হওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                    progressDialog.dismiss();
                                }

                            } catch (IOException e) {
                                // Thrown while reading the body text. The user sees no message,
                                // only the progress dialog closing.
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            // On a network failure the progress dialog closes with no message, and
                            // the user can tap intake again.
                            progressDialog.dismiss();

                        }
                    });

                } else Toasty.error(getApplicationContext(), "ডেলিভারি জোন নির্বাচন করুন!", Toast.LENGTH_LONG, true).show();

            }
        });

    }

    /**
     * Wraps the given list in an adapter with the custom item layout and the platform dropdown
     * layout, then installs it on the zone spinner.
     */
    public void setZoneList(ArrayList<String> list) {

        ArrayAdapter<String> zoneNameAdapter = new ArrayAdapter<String>(IntakeActivityShopify.this, R.layout.spinner_item, list);
        zoneNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneSelect.setAdapter(zoneNameAdapter);

    }

    /**
     * Back goes straight to the dashboard and finishes this activity, and no intake request is
     * sent.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(intent);
        finish();

    }

}
