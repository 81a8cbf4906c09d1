/*
 * Shows the tracking page for one delivery in a WebView inside a dialog, built from the "shortid"
 * and "PIN" extras of the starting intent. "Close" returns to the dashboard. "Edit" calls the
 * API's search method for the same delivery, then opens the dashboard and an edit page in an
 * external viewer built from the returned record. When the intent has no extras both values stay
 * null and are still used in the page address and the search request.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvotro.dheorocketdelivery.modelClassSearch.Search;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayloadTrackerActivity extends AppCompatActivity {
    /**
     * Stays null when the intent carries no extras; string concatenation then puts the text "null"
     * into the page address.
     */
    private String shortid = null;
    private String pin;
    private AlertDialog dialog;
    private View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payload_tracker);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shortid = extras.getString("shortid");
            pin = extras.getString("PIN");
        }

        // The dialog and the WebView are both themed with AppTheme through a ContextThemeWrapper.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
        WebView wv = new WebView(new ContextThemeWrapper(this, R.style.AppTheme));
        // the dialog can only be closed through its buttons
        builder.setCancelable(false);
        //set up WebView
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("https:\\courier.example/rocket?id="+shortid+"&s=1");
        wv.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL here keeps every link clicked in the page inside
        // this WebView instead of handing it to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        builder.setView(wv);
        // AlertDialog buttons close the dialog when pressed, so each handler only has to decide
        // what comes next.
        builder.setPositiveButton(
                "Close",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(
                "Edit",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Arguments are pin, "1", shortid and 2; the edit page is opened only
                        // after this search answers.
                        RetrofitClient.getInstance().getApi().search(pin,"1",shortid,2).enqueue(new Callback<Search>() {
                            @Override
                            public void onResponse(Call<Search> call, Response<Search> response) {
                                try {
                                    // The dashboard is started first and the viewer second, so the
                                    // viewer opens on top of it.
                                    Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                                    startActivity(intent);
                                    // A null body or record throws NullPointerException and is
                                    // caught below, so no edit page opens and nothing is shown.
                                    Intent editPage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://courier.example/ops/delivery/edit?n=" + response.body().getM().getShortId()));
                                    startActivity(editPage);
                                } catch (IllegalStateException | NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<Search> call, Throwable t) {
                                // On failure only the error message appears; the dialog is already
                                // closed.
                                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                });
        builder.show();
    }
}
