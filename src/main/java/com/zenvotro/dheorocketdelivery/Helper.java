/*
 * Wraps a Context to show a no-network alert, read single values from the app's "SQLite" database
 * and write dashboard totals into one-row tables. Each database method opens the database, does
 * its work and closes it again, and all of them store the handle in the shared sqLiteDatabase
 * field, so calls on one instance should not overlap across threads. The summing methods walk a
 * list of payloads and add each COD invoice amount, subtract amounts for returned parcels, and
 * skip any payload whose fields are null or not numeric.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.zenvotro.dheorocketdelivery.modelClassDoneList.Payload;

import java.util.ArrayList;
import java.util.List;

public class Helper {
    Context context;
    SQLiteDatabase sqLiteDatabase;
    private String pin;
    private String autoReload;

    public Helper(Context context) {
        this.context = context;
    }

    public void checkInternetConnection() {
        // Only the case with no active network does anything; when a Wi-Fi or mobile network is
        // active, the method returns without showing anything.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ic_warning);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }


    public String getPin() {
        // Opens the same database file every other method here uses. If the ProfileInfo table does
        // not exist, rawQuery throws SQLiteException.
        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);
        int status = 1;
        // On an empty table the pin field keeps whatever an earlier call stored, which is null on
        // a fresh instance, and that value is returned.
        if (c.moveToFirst()) {
            status = c.getInt(1);
            // Reads the pin from the fifth column (index 4) of the first row only.
            pin = c.getString(4);
        }
        sqLiteDatabase.close();
        c.close();
        return pin;
    }

    public String getSettings() {
        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM Settings", null);
        if (c.moveToFirst()) {
            // Reads the auto-reload value from the second column of the first Settings row. An
            // empty table returns the previously cached value.
            autoReload = c.getString(1);

        }
        sqLiteDatabase.close();
        c.close();
        return autoReload;
    }

    public void setDashboardData1(List<Payload> payloads, Context context) {
        double balance = 0;
        double done = 0;

        for (int i = 0; i < payloads.size(); i++) {
            try {
                    // The amount is added before the state checks, so an exception on a later line
                    // leaves this payload's amount counted.
                    balance += Double.parseDouble(payloads.get(i).getMetadata().getPayment().getCodInvoiceAmount());

                try {
                    // The inner catch lets a payload with no return state still reach the hand-off
                    // check below.
                    if (payloads.get(i).getState().getReturn_done() == 1) {
                        balance -= Double.parseDouble(payloads.get(i).getMetadata().getPayment().getCodInvoiceAmount());
                    }
                } catch (NullPointerException e) {
                }
                // A payload with both flags set is subtracted twice. For example, an amount "100"
                // with return_done 1 and delivery3pHandoff 1 gives a net of -100.
                if (payloads.get(i).getState().getDelivery3pHandoff() == 1) {
                    balance -= Double.parseDouble(payloads.get(i).getMetadata().getPayment().getCodInvoiceAmount());
                }

            } catch (NullPointerException | NumberFormatException exception) {
            }
            // Set to the list size on every pass, so an empty list leaves done at 0. Because done
            // is a double, it is written as text such as '2.0'.
            done = payloads.size();
        }
        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        // The table holds a single row with _id 1, and every write replaces that row.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DashboardData1 (_id Integer Primary Key, balance Integer,done Integer);");
        // Values go in as quoted text such as '150.0'. SQLite's INTEGER column affinity then
        // decides how they are stored.
        String sql = "INSERT or REPLACE INTO DashboardData1 (_id,balance,done) VALUES ('" + 1.0 + "','" + balance + "','" + done + "');";
        sqLiteDatabase.execSQL(sql);
        String updateSql = "UPDATE DashboardData1 SET balance='" + balance + "',done='" + done + "' WHERE _id=1";
        sqLiteDatabase.execSQL(updateSql);
        sqLiteDatabase.close();

    }

    public void ifDashboard1Empty(Context context) {

        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DashboardData1 (_id Integer Primary Key, balance Integer,done Integer);");
        // Resets row 1 to zero balance and zero done. The table is created here as well, so this
        // can run before setDashboardData1.
        String sql = "INSERT or REPLACE INTO DashboardData1 (_id,balance,done) VALUES (" + 1 + "," + 0 + "," + 0 + ");";
        sqLiteDatabase.execSQL(sql);
        String updateSql = "UPDATE DashboardData1 SET balance=" + 0 + ",done=" + 0 + " WHERE _id=1";
        sqLiteDatabase.execSQL(updateSql);
        sqLiteDatabase.close();
    }

    public void setDashBoardData2(int pending, Context context) {

        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DashboardData2 (_id Integer Primary Key, pending Integer);");
        // Stores the pending count in the single row of DashboardData2, creating the table on
        // first use.
        String sql = "INSERT or REPLACE INTO DashboardData2 (_id,pending) VALUES ('" + 1 + "','" + pending + "');";
        sqLiteDatabase.execSQL(sql);
        String updateSql = "UPDATE DashboardData2 SET pending='" + pending + "' WHERE _id=1";
        sqLiteDatabase.execSQL(updateSql);
        sqLiteDatabase.close();
    }

    public void ifDashboard2Empty(Context context) {

        sqLiteDatabase = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS DashboardData2 (_id Integer Primary Key, pending Integer);");
        String sql = "INSERT or REPLACE INTO DashboardData2 (_id,pending) VALUES (" + 1 + "," + 0 + ");";
        sqLiteDatabase.execSQL(sql);
        String updateSql = "UPDATE DashboardData2 SET pending=" + 0 + " WHERE _id=1";
        sqLiteDatabase.execSQL(updateSql);
        sqLiteDatabase.close();
    }

    public List<Integer> setCourierFragmentData(List<Payload> payloads) {
        int balance = 0;
        List<Integer> list = new ArrayList<>();

        for (int k = 0; k < payloads.size(); k++) {
            try {
                // Uses parseInt, so an amount like "100.5" throws NumberFormatException before it
                // is added, and the whole payload is skipped.
                balance += Integer.parseInt(payloads.get(k).getMetadata().getPayment().getCodInvoiceAmount());
                if (payloads.get(k).getState().getReturn_done() != null) {
                    if (payloads.get(k).getState().getReturn_done()==1) {
                        balance -= Integer.parseInt(payloads.get(k).getMetadata().getPayment().getCodInvoiceAmount());
                    }
                }
            } catch (NullPointerException | NumberFormatException e) {

            }
        }
        // Returns [payload count, balance]. For example, amounts "100", "40" (return_done 1) and
        // "abc" give [3, 100].
        list.add(payloads.size());
        list.add(balance);
        return list;
    }
}
