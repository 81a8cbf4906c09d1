/*
 * Decides at launch whether a login is needed. If the local "SQLite" database already holds a
 * ProfileInfo row, it opens the dashboard and finishes; otherwise it waits for a PIN. Tapping
 * login checks the trimmed PIN, disables the button and calls agentInfo. Its main-thread callback
 * re-enables the button and either rejects the PIN or passes the agent's fields as intent extras
 * to the dashboard, then finishes.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvotro.dheorocketdelivery.modelClassAgentInfo.Info;
import com.zenvotro.dheorocketdelivery.modelClassAgentInfo.M;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A courier with a stored profile goes straight to the dashboard; otherwise the PIN
 * is checked with agent_info and the dashboard opens with the profile as extras and SESSION 1.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText pinText;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");

        // finish removes login from the back stack, and the return skips wiring views that will
        // never be shown.
        if (hasProfile()) {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
            return;
        }

        pinText = findViewById(R.id.pin);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so "  1234 " becomes "1234" and a field holding only spaces
                // counts as empty.
                String pin = pinText.getText().toString().trim();
                if (pin.isEmpty()) {
                    pinText.setError("Enter your PIN");
                    return;
                }
                // Stays disabled until the callback answers, so repeated taps cannot queue
                // duplicate agent_info calls.
                login.setEnabled(false);
                agentInfo(pin);
            }
        });
    }

    /**
     * Returns true only when ProfileInfo has at least one row; a missing table throws
     * SQLiteException and counts as no profile. openOrCreateDatabase creates the file if it is
     * absent, and the finally block closes it on every path, including the early returns.
     */
    private boolean hasProfile() {
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);
            boolean found = cursor.moveToFirst();
            cursor.close();
            return found;
        } catch (SQLiteException e) {
            return false;
        } finally {
            sqLiteDatabase.close();
        }
    }

    private void agentInfo(final String pin) {
        RetrofitClient.getInstance().getApi().agent_info(pin, "1").enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                login.setEnabled(true);
                Info info = response.body();
                // A null body, as from a non-2xx reply, and any nonzero e are both treated as a
                // wrong PIN.
                if (info == null || info.getE() != 0) {
                    Toasty.error(getApplicationContext(), "Wrong PIN!", Toast.LENGTH_LONG, true).show();
                    return;
                }
                M m = info.getM();
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                intent.putExtra("Name", m.getName());
                intent.putExtra("URL", m.getPhoto());
                intent.putExtra("PIN", pin);
                intent.putExtra("SESSION", 1);
                // Accounting, dashboard and id are turned into strings with String.valueOf, so
                // they must be read back as string extras. SESSION is put as an int.
                intent.putExtra("ACCOUNTING", String.valueOf(m.getAccounting()));
                intent.putExtra("DASHBOARD", String.valueOf(m.getDashboard()));
                intent.putExtra("SUCCESSRATE", m.getSuccessRate());
                intent.putExtra("HUB", m.getHub());
                intent.putExtra("ID", String.valueOf(m.getId()));
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {
                login.setEnabled(true);
                // A network error shows the exception message and leaves the user on this screen
                // with the button enabled to try again.
                Toasty.error(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG, true).show();
            }
        });
    }
}
