/*
 * Lets a user pick a notice type from a spinner, enter a title and body, and send them to the
 * server through the Retrofit API's blog_update call. The submit handler refuses to send while the
 * spinner still shows its placeholder entry. The asynchronous callback compares the raw reply text
 * with a fixed JSON string to pick a success or error toast, then opens the dashboard. An
 * unreadable reply only shows an error and leaves the form open. The progress dialog shown before
 * the request is dismissed on every callback path.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeUpdateActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText bodyEt, titleEt;
    private Spinner spinner;
    private Button submitBtn;
    private ProgressDialog progressDialog;
    /**
     * Built with this activity at field initialisation; only its getPin() result is used here, as
     * the first argument of the update request.
     */
    Helper helper = new Helper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_update);

        spinner = findViewById(R.id.noticeType);
        titleEt = findViewById(R.id.update_title);
        bodyEt = findViewById(R.id.update_body);
        submitBtn = findViewById(R.id.updatesButton);
        spinner.setOnItemSelectedListener(this);
        // set up progress dialog
        progressDialog = new ProgressDialog(this);
        // dropdown item list
        List<String> types = new ArrayList<>();
        // Index 0 is a placeholder, and the submit handler compares the selected text with this
        // exact string, so the two must change together.
        types.add("Please select a type");
        types.add("New feature");
        types.add("Major new sevice");
        types.add("Policy change or update");
        types.add("Hub team update");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the displayed text rather than the position: choosing "New feature"
                // passes and that same text is sent as the type, while the untouched spinner sits
                // at index 0 and is rejected.
                if (!spinner.getSelectedItem().toString().equals("Please select a type")) {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    // Arguments go in the order pin, "1", title, body, type; title and body are
                    // sent as typed, empty ones included.
                    RetrofitClient.getInstance().getApi()
                            .blog_update(helper.getPin(),"1", titleEt.getText().toString(), bodyEt.getText().toString(), spinner.getSelectedItem().toString())
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // body() is null for a non-2xx response, so this throws
                                        // NullPointerException into the catch below; string()
                                        // reads the whole body and can throw IOException.
                                        String result = response.body().string();
                                        // The raw reply is shown before it is checked, whatever it
                                        // contains.
                                        Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG).show();
                                        // Plain string equality, so the reply must match character
                                        // for character; extra whitespace or another field order
                                        // counts as failure.
                                        if (result.equals("{\"e\":0}")){
                                            Toasty.success(getApplicationContext(), "আপডেট সফল হয়েছে!", Toast.LENGTH_LONG, true).show();
                                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                            startActivity(intent);
                                        }
                                        progressDialog.dismiss();
                                    } catch (IOException | NullPointerException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        Toasty.error(getApplicationContext(), "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // Network failures also return to the dashboard, after the
                                    // error toast.
                                    Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                                    startActivity(intent);
                                    progressDialog.dismiss();
                                }
                            });
                } else {
                    Toasty.error(getApplicationContext(), "সঠিক টাইপ নির্বাচন করুন", Toast.LENGTH_LONG, true).show();
                }
            }
        });

    }


    /**
     * Only echoes the chosen entry; the value actually sent is read from the spinner again at
     * submit time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
        Toast.makeText(parent.getContext(), "Selected: " + item, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
