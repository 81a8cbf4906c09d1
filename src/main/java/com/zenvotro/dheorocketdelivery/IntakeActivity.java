/*
 * Runs a parcel intake. The user picks a client, a charge plan and a delivery zone from three
 * spinners, photographs an invoice, may tick delivery options, and then submits it all in one
 * Retrofit call. Client and plan lists come from background AsyncTasks that append server JSON
 * after a placeholder at index 0. Zones come from ZoneViewModel LiveData, which the refresh button
 * repopulates through ZoneData. Each name list has parallel id lists read by spinner position, so
 * they must stay aligned. A SeekBar tracks progress in 25-point steps, and every exit path opens
 * DashboardActivity with the login extras.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvotro.dheorocketdelivery.db.AgentTable.Agent;
import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentViewModel;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.Zone;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneViewModel;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntakeActivity extends AppCompatActivity implements AdapterClassSelfEntryPayloads.MyViewHolder.OnNoteListener{
    /**
     * Client lists are parallel and indexed by client spinner position. Index 0 is the
     * placeholder, whose id and logo are the string "null", so merchantid.get(position) works for
     * every position, including the placeholder.
     */
    private ArrayList<String> merchantsName = new ArrayList<>();
    private ArrayList<String> merchantid = new ArrayList<>();
    private ArrayList<String> merchantlogo = new ArrayList<>();
    /**
     * Plan lists are parallel and indexed by plan spinner position. planId supplies the id that is
     * sent on submit, and amount is filled but not read in this class.
     */
    private ArrayList<String> planName = new ArrayList<>();
    private ArrayList<String> amount = new ArrayList<>();
    /**
     * Zone lists are parallel and indexed by zone spinner position. The zone observer rebuilds all
     * three from scratch, with id 0 and agent 0 for the placeholder, so assigned_agent_id.get(zone
     * position) gives the agent shown after a successful intake.
     */
    private ArrayList<String> zoneName = new ArrayList<>();
    private ArrayList<Integer> zoneId = new ArrayList<>();
    private ArrayList<String> planId = new ArrayList<>();
    private ArrayList<Integer> assigned_agent_id = new ArrayList<>();
    private Spinner merchantList;
    private Spinner planList;
    private Spinner zoneSelect;
    private ImageButton imgbtn;
    private Button intake;
    /**
     * A click on its tag makes each checkbox visible. Cash and gift each clear all other options.
     * Exchange and same day clear only cash and gift, so the pair exchange plus same day is the
     * one combination that can stay checked together.
     */
    private CheckBox cash_payment_checkbox,gift_checkbox,exchange_checkbox,same_day_checkbox;
    private TextView cash_payment_tag,gift_tag,exchange_tag,same_day_tag;

    /**
     * Holds the Base64 text of the WebP-compressed, scaled photo. It stays null until the first
     * successful capture, which is how onActivityResult knows whether to count the photo's 25.
     */
    private String invoice_image;
    /**
     * Holds the client spinner position to restore. The value -1 means none. It is read from the
     * extras, overwritten on submit and passed back to the dashboard so the next intake can
     * preselect the same client.
     */
    private int selectedSpinner=-1;
    private ProgressDialog progressDialog;
    private AlertDialog dialog;
    /**
     * This field is static, so the value is shared by every instance and outlives this activity.
     * Every request built here sends it as the pin parameter.
     */
    static String pin;
    private String name,shortid,photoUrl;
    private ZoneViewModel zoneViewModel;
    private AgentViewModel agentViewModel;
    private ImageView imagelogo,refresh_zones;
    private SeekBar seekBar;
    /**
     * Holds the SeekBar value built by progressCalculator. It is meant to range from 0 to 100 in
     * steps of 25: one step for each spinner and one for the photo.
     */
    private int total = 0;
    /**
     * Each intent back to the dashboard includes SELECTEDSPINNER only while this is true.
     */
    private boolean autoSelection = true;
    /**
     * Each counter is 1 while its spinner's 25 is not counted in total, and 0 once it is.
     */
    private int clientCounter=1;
    private int planCounter=1;
    private int zoneCounter=1;
    Helper helper;
    /**
     * A detached View created in onCreate. Its root view's context is this activity, which the
     * Retrofit callbacks use to build their AlertDialogs.
     */
    View v;
    /**
     * imageFile and currentImagePath are set by createImageFile before the camera starts.
     * onActivityResult decodes the photo from the path, because the camera writes to that file.
     */
    File imageFile;
    String currentImagePath =null;
    /**
     * This request code is passed to startActivityForResult. onActivityResult does not compare it,
     * so any OK result is treated as a photo.
     */
    static final int REQUEST_TAKE_PHOTO =1;
    /**
     * Wires the views, reads the login extras, starts the client and plan downloads, and installs
     * every listener. When the activity starts without extras, the placeholders are not added and
     * nothing is downloaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intake);
        merchantList = findViewById(R.id.spinnermerchantlist);
        planList = findViewById(R.id.planList);
        zoneSelect = findViewById(R.id.zone_selection);
        imagelogo = findViewById(R.id.imageView3);
        imgbtn = findViewById(R.id.imgfield);
        intake = findViewById(R.id.intake);
        // The submit button stays hidden until onActivityResult decodes a photo. That is the only
        // guard that an invoice image exists before submit.
        intake.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        seekBar=findViewById(R.id.seekBar);
        refresh_zones = findViewById(R.id.refresh_zones);
        cash_payment_tag = findViewById(R.id.cash_payment_tag);gift_tag = findViewById(R.id.gift_tag);
        exchange_tag = findViewById(R.id.exchange);
        cash_payment_checkbox = findViewById(R.id.cash_payment_checkbox);
        gift_checkbox = findViewById(R.id.gift_checkbox);exchange_checkbox = findViewById(R.id.exchange_checkbox);
        same_day_checkbox = findViewById(R.id.same_day_checkbox);same_day_tag = findViewById(R.id.same_day_tag);
        v  = new View(this);
        helper = new Helper(this);
        // OR-ing in the underline flag keeps the tag's existing paint flags. It only adds
        // underlining to each clickable tag.
        cash_payment_tag.setPaintFlags(cash_payment_tag.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        gift_tag.setPaintFlags(gift_tag.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        exchange_tag.setPaintFlags(exchange_tag.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        same_day_tag.setPaintFlags(same_day_tag.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        zoneViewModel = new ViewModelProvider(this).get(ZoneViewModel.class);
        agentViewModel = new ViewModelProvider(this).get(AgentViewModel.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pin = extras.getString("PIN");
            name = extras.getString("Name");
            photoUrl = extras.getString("URL");
            shortid = extras.getString("shortid");
            selectedSpinner = extras.getInt("SELECTEDSPINNER");
            // The placeholders must go in before the tasks start, because the tasks append after
            // them. For example, the first server client lands at index 1, matching spinner
            // position 1.
            merchantsName.add("Choose a Client");
            merchantid.add("null");
            merchantlogo.add("null");
            planName.add("Choose a Plan");
            amount.add("null");
            planId.add("null");
            zoneName.add("Choose a Location");
            zoneId.add(0);
            assigned_agent_id.add(0);
            fetchData fetch = new fetchData();
            // The second argument is the endpoint path, which fetchData appends to the base URL.
            // planData runs next with only the pin.
            fetch.execute(pin, "list_clients");

            planData planData = new planData();
            planData.execute(pin);
        }

        cash_payment_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Revealing the checkbox does not check it. The user still has to tick it.
                cash_payment_checkbox.setVisibility(View.VISIBLE);
            }
        });

        cash_payment_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check clears the others. Unchecking cash leaves every option unchecked
                // rather than restoring any of them.
                if(isChecked){
                    gift_checkbox.setChecked(false);
                    exchange_checkbox.setChecked(false);
                    same_day_checkbox.setChecked(false);
                }
            }
        });

        exchange_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchange_checkbox.setVisibility(View.VISIBLE);
            }
        });

        exchange_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Exchange leaves same day untouched, so the two can be combined. Submit then
                // sends both flags as 1.
                if(isChecked){
                    gift_checkbox.setChecked(false);
                    cash_payment_checkbox.setChecked(false);
                }
            }
        });

        gift_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gift_checkbox.setVisibility(View.VISIBLE);
            }
        });

        gift_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cash_payment_checkbox.setChecked(false);
                    exchange_checkbox.setChecked(false);
                    same_day_checkbox.setChecked(false);
                }
            }
        });

        same_day_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                same_day_checkbox.setVisibility(View.VISIBLE);
            }
        });

        same_day_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cash_payment_checkbox.setChecked(false);
                    gift_checkbox.setChecked(false);
                    // planId is indexed by plan spinner position, so this relies on the plan list
                    // order from the server. If same-day is checked once the plans have loaded and
                    // the selected plan id is not 23 to 27, the plan spinner is moved to position 17.
                    if(planList.getSelectedItemPosition() >= 0 && !planId.get(planList.getSelectedItemPosition()).equals("23")
                    && !planId.get(planList.getSelectedItemPosition()).equals("24")
                            && !planId.get(planList.getSelectedItemPosition()).equals("25")
                    && !planId.get(planList.getSelectedItemPosition()).equals("26")
                            && !planId.get(planList.getSelectedItemPosition()).equals("27")) {
                        planList.setSelection(17);
                    }
                }
            }
        });

        // Runs on each emission from the zone LiveData. It rebuilds the lists with the placeholder
        // first, so zones.get(i) lands at spinner position i + 1.
        zoneViewModel.getAllZones().observe(this, new Observer<List<Zone>>() {
            @Override
            public void onChanged(List<Zone> zones) {
                try{
                    zoneName.clear();
                    zoneId.clear();
                    assigned_agent_id.clear();
                    zoneName.add("Choose a Location");
                    zoneId.add(0);
                    assigned_agent_id.add(0);
                    for(int i=0;i<zones.size();i++){
                        zoneName.add(zones.get(i).getName());
                        zoneId.add(zones.get(i).getId());
                        assigned_agent_id.add(zones.get(i).getAssigned_agent());
                    }
                    setZoneList(zoneName);
                }catch (IndexOutOfBoundsException e){
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                }
            }
        });

        refresh_zones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored zones are cleared before ZoneData downloads and inserts fresh rows. The
                // spinner is then rebuilt by the observer above from whatever the ViewModel
                // reports.
                zoneViewModel.deleteAllZones();
                ZoneData zoneData = new ZoneData();
                zoneData.execute(pin);
            }
        });

        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage(view);
            }
        });

        // Fires for every client position, including the placeholder. It loads the logo, asks the
        // server whether a self entry exists for that client id, and then adjusts progress.
        merchantList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = merchantlogo.get(position);
                // Clearing the image first stops the previous client's logo from staying visible
                // while Picasso loads the new one.
                imagelogo.setImageURI(null);
                Picasso.get().load("https://static-assets.example/img/rocket/clients/"+item)
                        .into(imagelogo);

                // Sends the pin, the app flag "1" and the client id of the selected position. For
                // the placeholder, the id is the string "null".
                RetrofitClient.getInstance().getApi()
                        .is_self_entry_available(pin,"1",merchantid.get(position))
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    String status = response.body().string();
                                    // The body is matched as exact text. e 0 offers to open
                                    // ListActivitySelfEntries for this client, e 1 and e 2 show
                                    // toasts, and any other body does nothing.
                                    if(status.equals("{\"e\":0}")){
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                        builder.setTitle("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c1\u09a8!");
                                        builder.setMessage("\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09c2\u09b0\u09cd\u09ac\u09c7\u09b0 \u09a6\u09c7\u09df\u09be \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af\u09be\u09a8\u09c1\u09b8\u09be\u09b0\u09c7 \u09aa\u09be\u09b0\u09cd\u09b8\u09c7\u09b2\u099f\u09bf \u0986\u099c \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09c0 \u09b9\u0993\u09df\u09be\u09b0 \u0995\u09a5\u09be \u09a8\u09df! \u09a4\u09ac\u09c1\u0993 \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09c0 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?");
                                        builder.setPositiveButton("\u09b9\u09cd\u09af\u09be \u099a\u09be\u0987", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(getApplicationContext(), ListActivitySelfEntries.class);
                                                intent.putExtra("PIN", pin);
                                                // The position is read when the dialog button is
                                                // pressed, and merchantid is not modified after
                                                // loading, so it still maps to the chosen client.
                                                intent.putExtra("CLIENTID", merchantid.get(position));
                                                startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton("\u09a8\u09be", null);
                                        builder.show();
                                        Toast.makeText(getApplicationContext(), "Self Entry Found!", Toast.LENGTH_LONG).show();

                                    }else if (status.equals("{\"e\":1}")){
                                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                    }else if(status.equals("{\"e\":2}")){
                                        Toast.makeText(getApplicationContext(), "No Self Entry Found!", Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toasty.error(getApplicationContext(),"\u09ab\u09cb\u09a8\u09c7\u09b0 \u09b8\u09c7\u099f\u09bf\u0982\u09b8 \u09a5\u09c7\u0995\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 '\u0995\u09cd\u09af\u09be\u09b6 \u098f\u09ac\u0982 \u09ae\u09c7\u09ae\u09cb\u09b0\u09c0' \u0995\u09cd\u09b2\u09bf\u09df\u09be\u09b0 \u0995\u09b0\u09c7 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u099a\u09c7\u09b8\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8 \u0985\u09a5\u09ac\u09be \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u0986\u09a8\u0987\u09a8\u09cd\u09b8\u099f\u09b2 \u0995\u09b0\u09c7 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09a8\u09a4\u09c1\u09a8 \u09ad\u09be\u09ac\u09c7 \u0987\u09a8\u09cd\u09b8\u099f\u09b2 \u0995\u09b0\u09c1\u09a8!",Toasty.LENGTH_LONG,true).show();
                            }
                        });

                // Each spinner adds 25 to the bar once: its counter drops to 0 after adding and
                // goes back to 1, taking its 25 off again, when the spinner returns to position 0.
                if(IntakeActivity.this.merchantList.getSelectedItemPosition()>0){
                    if(clientCounter==1){
                        // Example: with plan and zone already counted, total is 50. Choosing a
                        // client makes it 75 and sets clientCounter to 0, and a second client
                        // choice adds nothing. Going back to the placeholder calls
                        // progressCalculator(0), which makes it 50 again.
                        seekBar.setProgress(progressCalculator(25));
                         clientCounter--;
                    }
                }else if(clientCounter==0){
                    seekBar.setProgress(progressCalculator(0));
                    clientCounter=1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        planList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works the same way as the client listener. setChargePlanList preselects position
                // 1, and that preselection reaches this listener like a user choice, so the plan's
                // 25 is counted as soon as the plans load.
                if(IntakeActivity.this.planList.getSelectedItemPosition()>0){
                    if(planCounter==1){
                        seekBar.setProgress(progressCalculator(25));
                        planCounter--;
                    }
                }else if(planCounter==0){
                    seekBar.setProgress(progressCalculator(0));
                    planCounter=1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        zoneSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Zone selection counts once by the same counter rule. Rebuilding the zone adapter
                // does not touch zoneCounter.
                if(IntakeActivity.this.zoneSelect.getSelectedItemPosition()>0){
                    if(zoneCounter==1){
                        seekBar.setProgress(progressCalculator(25));
                        zoneCounter--;
                    }
                }else if(zoneCounter==0){
                    seekBar.setProgress(progressCalculator(0));
                    zoneCounter=1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        intake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit requires the client text to differ from two fixed labels, one of them the
                // placeholder, and requires plan and zone to be past position 0. On failure it
                // shows an error toast and sends nothing.
                if(merchantList.getSelectedItem().toString().equals("\u09ae\u09be\u09b0\u09cd\u099a\u09c7\u09a8\u09cd\u099f \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf") ||
                        merchantList.getSelectedItem().toString().equals("Choose a Client")
                        || planList.getSelectedItemPosition()==0 || zoneSelect.getSelectedItemPosition()==0) {
                    Toasty.error(getApplicationContext(), "\u09b8\u09ac \u0997\u09c1\u09b2\u09cb \u0998\u09b0 \u09aa\u09c2\u09b0\u09a8 \u0995\u09b0\u09c1\u09a8!", Toasty.LENGTH_LONG, true).show();
                }else{
                    progressDialog.setMessage("Intake Ongoing...");
                    progressDialog.show();
                    // Remembering the client position here means the dashboard intents built in
                    // either callback return it as SELECTEDSPINNER.
                    int current_selected = merchantList.getSelectedItemPosition();
                    selectedSpinner = current_selected;
                    // The flags default to 0 and the first checked box in this order wins: cash,
                    // gift, exchange, same day. Example: with exchange and same day both checked,
                    // the exchange branch runs its else case and sends exchange=1 and same_day=1.
                    int gift = 0, cash_payment = 0, exchange = 0, same_day = 0;
                    if (cash_payment_checkbox.isChecked()) {
                        gift = 0;
                        cash_payment = 1;
                        exchange = 0;
                        same_day = 0;
                    }else if(gift_checkbox.isChecked()){
                        gift = 1;
                        cash_payment = 0;
                        exchange = 0;
                        same_day = 0;
                    }else if(exchange_checkbox.isChecked()){
                        if (!same_day_checkbox.isChecked()) {
                            gift = 0;
                            cash_payment = 0;
                            exchange = 1;
                            same_day = 0;
                        } else {
                            gift = 0;
                            cash_payment = 0;
                            exchange = 1;
                            same_day = 1;
                        }
                    }else if(same_day_checkbox.isChecked()){
                        if(exchange_checkbox.isChecked()) {
                            gift = 0;
                            cash_payment = 0;
                            exchange = 1;
                            same_day = 1;
                        } else {
                            gift = 0;
                            cash_payment = 0;
                            exchange = 0;
                            same_day = 1;
                        }
                    }

                    // Sends the pin, client id, shortid and Base64 invoice, then the app flag "1",
                    // the plan id and zone id at their spinner positions, and the four flags in
                    // the order cash, gift, exchange, same day.
                    RetrofitClient
                            .getInstance()
                            .getApi()
                            .payload_intake(pin, merchantid.get(current_selected), shortid, invoice_image,
                                    "1", planId.get(planList.getSelectedItemPosition()), zoneId.get(zoneSelect.getSelectedItemPosition()),
                                    cash_payment,gift,exchange,same_day
                            ).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The photo directory is removed before the body is read, and the
                                // failure path does the same. Captured files therefore do not
                                // outlive a submit attempt, whatever the result.
                                File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                deleteRecursive(file);
                                // A missing body becomes the empty string, which fails the
                                // comparison below and takes the error branch instead of throwing.
                                String status = response.body() != null ? response.body().string() : "";
                                // The body is compared as an exact string, so extra whitespace or
                                // reordered keys will not match. Only this body opens the result
                                // dialog; any other, or none, shows the failure and keeps the screen.
                                if(status.equals("{\"e\":0}")){
                                    Toasty.success(getApplicationContext(),"\u0987\u09a8\u099f\u09c7\u0995 \u09b8\u09ab\u09b2 \u09b9\u09df\u09c7\u099b\u09c7!",Toasty.LENGTH_LONG,true).show();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View dialogView = inflater.inflate(R.layout.dialog_basket, null);
                                    TextView textView = dialogView.findViewById(R.id.courier_name);
                                    TextView close = dialogView.findViewById(R.id.close);
                                    VideoView videoView = dialogView.findViewById(R.id.basket_animation);
                                    ImageView imageView = dialogView.findViewById(R.id.image);
                                    // raw resource id of the basket animation video
                                    videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.delivery_basket));
                                    videoView.start();
                                    // Registers a new agent observer on each success. For the
                                    // selected zone's assigned agent id, the matching agent's name
                                    // and circular photo fill the dialog. Example: if zone
                                    // position 2 has agent 7, the agent with id 7 is shown.
                                    agentViewModel.getAllAgents().observe(IntakeActivity.this, new Observer<List<Agent>>() {
                                        @Override
                                        public void onChanged(List<Agent> agents) {
                                            for(int i=0;i<agents.size();i++){
                                                if(agents.get(i).getId()==assigned_agent_id.get(zoneSelect.getSelectedItemPosition())){
                                                    textView.setText(agents.get(i).getName());
                                                    Picasso.get().load("https://team-assets.example/img/community/team/"+agents.get(i).getPhoto())
                                                            .transform(new CircleTransform()).into(imageView);
                                                }
                                            }
                                        }
                                    });
                                    // Two fixed zone names replace the agent label with that same
                                    // name and a fixed drawable. The agent observer may still
                                    // update the label later if it finds a matching id.
                                    if(zoneName.get(zoneSelect.getSelectedItemPosition()).equals("\u09a2\u09be\u0995\u09be\u09b0 \u09ac\u09be\u0987\u09b0\u09c7")){
                                        imageView.setBackgroundResource(R.drawable.mgx_delivery);
                                        textView.setText("\u09a2\u09be\u0995\u09be\u09b0 \u09ac\u09be\u0987\u09b0\u09c7");
                                    }else if(zoneName.get(zoneSelect.getSelectedItemPosition()).equals("\u09a2\u09be\u0995\u09be\u09b0 \u09ac\u09be\u0987\u09b0\u09c7 PaperFly")){
                                        imageView.setBackgroundResource(R.drawable.mgx_delivery);
                                        textView.setText("\u09a2\u09be\u0995\u09be\u09b0 \u09ac\u09be\u0987\u09b0\u09c7 PaperFly");
                                    }
                                    // Closing is the only way out of the dialog. It dismisses both
                                    // dialogs, returns to the dashboard with the remembered client
                                    // position, and finishes.
                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                            intent.putExtra("PIN", pin);
                                            intent.putExtra("Name", name);
                                            intent.putExtra("URL", photoUrl);
                                            if(autoSelection){
                                                intent.putExtra("SELECTEDSPINNER", selectedSpinner);
                                            }
                                            progressDialog.dismiss();
                                            dialog.dismiss();
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    builder.setView(dialogView);
                                    IntakeActivity.this.dialog = builder.create();
                                    // Disabling cancel and outside touches makes the close label
                                    // the only exit from the dialog.
                                    IntakeActivity.this.dialog.setCancelable(false);
                                    IntakeActivity.this.dialog.setCanceledOnTouchOutside(false);
                                    IntakeActivity.this.dialog.show();
                                } else {
                                    // A rejected intake keeps this screen open for a retry.
                                    // invoice_image still holds the encoded photo, so a retry
                                    // sends it again even though the files are gone.
                                    Toasty.error(getApplicationContext(),"\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09b9\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toasty.LENGTH_LONG,true).show();
                                    progressDialog.dismiss();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            deleteRecursive(file);
                            Toasty.error(getApplicationContext(),"\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09b9\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toasty.LENGTH_LONG,true).show();
                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("Name", name);
                            intent.putExtra("URL", photoUrl);
                            if(autoSelection){
                                intent.putExtra("SELECTEDSPINNER", selectedSpinner);
                            }
                            startActivity(intent);
                            progressDialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Deletes depth-first: children are removed before their directory, because File.delete fails
     * on a non-empty directory. The directory passed in is deleted too.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Starts the camera only if some app handles ACTION_IMAGE_CAPTURE and a target file could be
     * created. Otherwise nothing happens and nothing is reported to the user.
     */
    public void captureImage(View view)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(getPackageManager())!=null){
        imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(imageFile!=null){
            // The camera writes to this file through the FileProvider URI under the given
            // authority, which must match the provider declared for the app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,"com.zenvotro.android.fileprovider",imageFile
                    ));
            startActivityForResult(intent,REQUEST_TAKE_PHOTO);
        }
        }
    }

    private File createImageFile() throws IOException {
        // The name uses the pattern yyyyMMdd_HHmmss. createTempFile adds its own random digits, so
        // two captures within one second still get distinct files in the app's pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_"+ timeStamp +"_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);
        // The absolute path is kept because the result intent is not read. onActivityResult
        // decodes the photo from this path.
        currentImagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture returns before anything changes, so the previous photo,
        // button visibility and progress all stay as they were.
        if(resultCode != RESULT_OK)return;
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = BitmapFactory.decodeFile(currentImagePath);
        imgbtn.setImageBitmap(bm);
        intake.setVisibility(View.VISIBLE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Scales to width 500 and keeps the aspect ratio, since height = 500 / (width / height).
        // Example: a 4000 × 3000 photo gives 500 / 1.333…, which rounds to 375.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, 500, Math.round(500 / ((float) bm.getWidth()
                / (float) bm.getHeight())), true);
        // Quality 100 is passed to the WebP encoder. The stream's bytes become the Base64 text
        // stored in invoice_image.
        scaled.compress(Bitmap.CompressFormat.WEBP,100,baos);
        byte[] imgByte = baos.toByteArray();
        // Only the scaled copy is recycled. The full bitmap stays in use as the button's image.
        scaled.recycle();
        // The first successful capture adds 25; a retaken photo replaces it and adds nothing.
        if (invoice_image == null) seekBar.setProgress(progressCalculator(25));
        invoice_image = Base64.encodeToString(imgByte, Base64.DEFAULT);
    }

    /**
     * Installs the downloaded client list and then restores selectedSpinner when it is set. An
     * IndexOutOfBoundsException from that restore is swallowed, which leaves the spinner's default
     * selection.
     */
    public void setDropList(ArrayList<String> dropList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, dropList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        merchantList.setAdapter(adapter);
        try{
            if(selectedSpinner!=-1) {
                merchantList.setSelection(selectedSpinner);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }

    public void setChargePlanList(ArrayList<String> chargePlanList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, chargePlanList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        planList.setAdapter(adapter);
        // Position 1 is the first server plan, placed after the placeholder, so a plan is
        // preselected as soon as the list appears.
        planList.setSelection(1);
    }

    public void setZoneList(ArrayList<String> zoneList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, zoneList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter is backed by the zoneName list passed in by the observer.
        zoneSelect.setAdapter(adapter);
    }

    /**
     * Asks for confirmation instead of leaving straight away. Yes finishes and opens the dashboard
     * with the login extras, and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(IntakeActivity.this);

            builder.setTitle("Confirm Exit");
            builder.setMessage("Do you want to cancel this Intake ?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    intent.putExtra("PIN", pin);
                    intent.putExtra("Name", name);
                    intent.putExtra("URL", photoUrl);
                    if(autoSelection){
                        intent.putExtra("SELECTEDSPINNER", selectedSpinner);
                    }
                    startActivity(intent);

                }
            });

            builder.setNegativeButton("No", null);

            builder.show();
    }

    /**
     * After the framework teardown, this requests garbage collection and calls
     * DashboardActivity.deleteCache with the application context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cleanup();
        DashboardActivity.deleteCache(getApplicationContext());
    }

    /**
     * System.gc and Runtime.gc are both only requests, so no collection is guaranteed to run.
     */
    private void Cleanup()
    {
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * A nonzero argument is added to total. Zero removes 25, but not below 0. The tint is green
     * only at exactly 100 and red otherwise, on API 21 and later. Example: four steps give 100 and
     * green, and one deselection gives 75 and red.
     */
    private int progressCalculator(int toBeAdded){
        if(toBeAdded==0 && total!=0){
            total-=25;
        }else if(toBeAdded==0 && total==0){
            total = 0;
        }
        else{
            total += toBeAdded;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if(total==100){
                seekBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#006400")));
            }else{
                seekBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#CC3533")));
            }

        }
        return total;
    }



    /**
     * Loads the charge plans into planId, planName and amount, appending after the placeholder so that
     * all three stay aligned with the plan spinner.
     */
    public class planData extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Accumulates the raw response text for the JSON parser below.
         */
        String data="";
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();
            try {
                // The pin is concatenated into the query unencoded, along with the app flag 1.
                URL url = new URL(RetrofitClient.getBaseUrl() + "charge_plans?pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line="";

                // Lines are joined without separators, which the JSON parser does not need. The
                // text so far also goes to a local DataHolder after each line.
                while(line!=null){
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }

                // Expects the shape {"m": {"plans": [{"id", "name", "amount"}]}}. Any I/O or JSON
                // error is logged, and whatever plans were appended before the failure stay in the
                // lists.
                JSONObject json = new JSONObject(data);
                JSONObject m = json.getJSONObject("m");
                JSONArray jsonArray = m.getJSONArray("plans");

                // Appends to the activity's lists from the background thread. The placeholder at
                // index 0 keeps JSON element i at spinner position i + 1 in all three lists.
                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject plan = jsonArray.getJSONObject(i);
                    planId.add(plan.getString("id"));
                    planName.add(plan.getString("name"));
                    amount.add(plan.getString("amount"));

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns the field itself, so the plan adapter is backed by planName.
            return planName;
        }

        @Override
        protected void onPostExecute(ArrayList<String> chargePlanList) {
            setChargePlanList(chargePlanList);
        }
    }

    /**
     * Downloads the delivery zones and inserts each one into ZoneViewModel, stamped with today's
     * date in yyyy/MM/dd form. The spinner updates through the zone observer, not through this
     * task's result.
     */
    public class ZoneData extends AsyncTask<String, Void, ArrayList<String>> {
        String data="";
        /**
         * The date is fixed when the task object is created, which is just before execute in the
         * refresh handler.
         */
        String updatedAt = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();
            try {
                URL url = new URL(RetrofitClient.getBaseUrl() + "delivery_zones?pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line="";

                while(line!=null){
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }

                JSONObject json = new JSONObject(data);
                JSONObject m = json.getJSONObject("m");
                JSONArray jsonArray = m.getJSONArray("zones");

                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject zone = jsonArray.getJSONObject(i);
                    // Each Zone is built from id, name, assigned agent id and the stored date.
                    zoneViewModel.insert(new Zone(zone.getInt("id"),
                            zone.getString("name"),zone.getInt("assigned_agent"),updatedAt));

                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns null on every path, so onPostExecute shows its success toast after each
            // attempt, including ones whose errors were only logged.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            Toasty.success(getApplicationContext(),"\u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09bf \u099c\u09cb\u09a8 \u0986\u09aa\u09a1\u09c7\u099f \u09b9\u09df\u09c7\u099b\u09c7!",Toasty.LENGTH_LONG,true).show();
        }
    }


    /**
     * Downloads clients from the endpoint named by the second argument, using the pin from the
     * first, and appends them after the client placeholder.
     */
    public class fetchData extends AsyncTask<String, Void, ArrayList<String>> {
        String data="";
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder dataHolder = new DataHolder();
            try {
                URL url = new URL(RetrofitClient.getBaseUrl() + strings[1]+"?pin="+strings[0]+"&app=1");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line="";

                while(line!=null){
                    line = bufferedReader.readLine();
                    data = data + line;
                    dataHolder.setMerchants(data);
                }

                JSONObject json = new JSONObject(data);
                JSONObject m = json.getJSONObject("m");
                JSONArray jsonArray = m.getJSONArray("clients");


                for(int i=0; i<jsonArray.length(); i++){
                    JSONObject client = jsonArray.getJSONObject(i);
                    // The spinner label joins id and name. Example: id "12" and name "Shop" give
                    // "12 - Shop". The bare id goes to merchantid at the same index.
                    merchantsName.add(client.getString("id")+" - "+client.getString("name"));
                    merchantid.add(client.getString("id"));
                    merchantlogo.add(client.getString("logo"));

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns the field itself, so setDropList's adapter is backed by merchantsName.
            return merchantsName;
        }

        @Override
        protected void onPostExecute(ArrayList<String> dropList) {
            setDropList(dropList);
        }
    }


    /**
     * Required by the OnNoteListener interface; this activity does nothing on a note click.
     */
    @Override
    public void onNoteClick(int position) {

    }

    /**
     * Also required by the interface, and empty here.
     */
    @Override
    public void onPhoneCallClick() {

    }


}
