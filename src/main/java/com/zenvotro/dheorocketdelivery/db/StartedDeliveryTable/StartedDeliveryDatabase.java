/*
 * Holds one Room database containing started_delivery_table and fills it from a started-delivery
 * list fetched through Retrofit when the database file is first created. getInstance builds the
 * database lazily under the class lock and attaches the creation callback. The callback first
 * copies each payload's fields into parallel lists, putting defaults in place of missing or empty
 * values. A second pass then builds one StartedDelivery per payload and inserts it, stamping
 * today's date as updatedAt.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zenvotro.dheorocketdelivery.DataHolder;
import com.zenvotro.dheorocketdelivery.RetrofitClient;
import com.zenvotro.dheorocketdelivery.modelClassStartedList.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Version 1 with a single entity; changing the entity's columns needs a higher version, which the
 * destructive fallback below meets by dropping the stored rows.
 */
@Database(entities = {StartedDelivery.class}, version = 1)
public abstract class StartedDeliveryDatabase extends RoomDatabase {

    // Shared instance, created once by getInstance and reused by every later call.
    private static StartedDeliveryDatabase instance;
    public abstract StartedDeliveryDao startedDeliveryDao();
    // Static DAO reference that the creation callback's insert loop calls through; it is a
    // separate field from the abstract accessor above.
    private static StartedDeliveryDao startedDeliveryDao;

    // synchronized makes concurrent first calls share one build instead of each creating its own
    // database. The application context keeps the database from holding a short-lived context.
    public static synchronized StartedDeliveryDatabase getInstance(Context context) {
        if (instance == null) {
            // The database file is named with the same string as the table. With no migrations
            // given, fallbackToDestructiveMigration drops and recreates the tables on a version
            // change, losing every stored row.
            instance = Room.databaseBuilder(context.getApplicationContext(), StartedDeliveryDatabase.class, "started_delivery_table")
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build();
        }
        return instance;
    }

    // On first creation, fills the table from the started delivery list of the API
    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback(){
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            // Room's onCreate runs when the database file is first created, not on every open, so
            // the fetch below happens only then.
            super.onCreate(db);
            // enqueue returns at once and the response arrives later, so onCreate finishes with an
            // empty table and early reads can see no rows. Both request arguments are fixed
            // strings.
            RetrofitClient.getInstance().getApi().started_delivery_list("218497", "1").enqueue(new retrofit2.Callback<Post>() {
                @Override
                public void onResponse(Call<Post> call, Response<Post> response) {
                    // Guards the whole response handling. A null body, as from an unsuccessful
                    // response, throws at the first post.getM() and lands in the catch below.
                    try {
                        Post post = response.body();
                        // These lists stay index-aligned with the payload list: each field's try
                        // adds exactly one element in every branch, including the catch, so index
                        // p in each list belongs to payload p.
                        ArrayList<String> customerName = new ArrayList<>();
                        ArrayList<String> phone = new ArrayList<>();
                        ArrayList<String> deliveryNote = new ArrayList<>();
                        ArrayList<String> codInvoiceAmount = new ArrayList<>();
                        ArrayList<String> clientAddress = new ArrayList<>();
                        ArrayList<Integer> return_started = new ArrayList<>();
                        ArrayList<Integer> courier_dropped = new ArrayList<>();
                        ArrayList<Integer> mgx_dropped = new ArrayList<>();
                        ArrayList<Integer> cash_payment = new ArrayList<>();
                        ArrayList<Integer> set_to_exchange = new ArrayList<>();
                        ArrayList<String> city = new ArrayList<>();
                        ArrayList<String> firstLine = new ArrayList<>();
                        ArrayList<String> secondLine = new ArrayList<>();
                        ArrayList<String> missed_date = new ArrayList<>();
                        ArrayList<String> delivery_missed_date = new ArrayList<>();
                        ArrayList<Integer> attempts = new ArrayList<>();
                        // First pass. For each field, a readable non-empty value is kept, an empty
                        // one gets a default, and a null anywhere in the getter chain gets the
                        // same default. For example, a payload whose customer name is "" or whose
                        // metadata is null stores "Customer".
                        for(int p = 0; p<post.getM().getPayloads().size(); p++) {
                            try{
                                if(!post.getM().getPayloads().get(p).getMetadata().getCustomer().getName().isEmpty()) customerName.add(post.getM().getPayloads().get(p).getMetadata().getCustomer().getName());
                                else customerName.add("Customer");
                            }catch(NullPointerException e){
                                customerName.add("Customer");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getCustomer().getPhone().isEmpty())
                                    phone.add(post.getM().getPayloads().get(p).getMetadata().getCustomer().getPhone());
                                else phone.add("");
                            }catch(NullPointerException e){
                                phone.add("");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getDeliveryNote().isEmpty())
                                    deliveryNote.add(post.getM().getPayloads().get(p).getMetadata().getDeliveryNote());
                                else deliveryNote.add("");
                            }catch(NullPointerException e){
                                deliveryNote.add("");
                            }
                            // Missing or empty amounts default to "0", so the column always holds
                            // numeric text from this pass.
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getPayment().getCodInvoiceAmount().isEmpty())
                                    codInvoiceAmount.add(post.getM().getPayloads().get(p).getMetadata().getPayment().getCodInvoiceAmount());
                                else codInvoiceAmount.add("0");
                            }catch(NullPointerException e){
                                codInvoiceAmount.add("0");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getClientAddress().isEmpty())
                                    clientAddress.add(post.getM().getPayloads().get(p).getClientAddress());
                                else clientAddress.add("");
                            }catch(NullPointerException e){
                                clientAddress.add("");
                            }
                            // The else branch stores the same 0 that the check rejects, so the
                            // result is the state's value whenever it can be read, and 0 when the
                            // state or any link before it is null. The other numeric fields below
                            // follow the same pattern.
                            try {
                                if (post.getM().getPayloads().get(p).getState().getReturn_started() != 0)
                                    return_started.add(post.getM().getPayloads().get(p).getState().getReturn_started());
                                else return_started.add(0);
                            }catch(NullPointerException e){
                                return_started.add(0);
                            }
                            try {
                                if ((post.getM().getPayloads().get(p).getState().getCourier_dropped() != 0))
                                    courier_dropped.add(post.getM().getPayloads().get(p).getState().getCourier_dropped());
                                else courier_dropped.add(0);
                            }catch(NullPointerException e){
                                courier_dropped.add(0);
                            }
                            try {
                                if (post.getM().getPayloads().get(p).getState().getMgx_dropped() != 0)
                                    mgx_dropped.add(post.getM().getPayloads().get(p).getState().getMgx_dropped());
                                else mgx_dropped.add(0);
                            }catch(NullPointerException e){
                                mgx_dropped.add(0);
                            }
                            try {
                                if (post.getM().getPayloads().get(p).getState().getCash_payment() != 0)
                                    cash_payment.add(post.getM().getPayloads().get(p).getState().getCash_payment());
                                else cash_payment.add(0);
                            }catch(NullPointerException e){
                                cash_payment.add(0);
                            }
                            try {
                                if (!(post.getM().getPayloads().get(p).getState().getSet_to_exchange() == 0))
                                   set_to_exchange.add(post.getM().getPayloads().get(p).getState().getSet_to_exchange());
                                else set_to_exchange.add(0);
                            }catch(NullPointerException e){
                                set_to_exchange.add(0);
                            }
                            // The address parts come from the customer's address and default to an
                            // empty string, separately from the payload's clientAddress above.
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getCity().isEmpty())
                                    city.add(post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getCity());
                                else city.add("");
                            }catch(NullPointerException e){
                                city.add("");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getFirstLine().isEmpty())
                                    firstLine.add(post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getFirstLine());
                                else firstLine.add("");
                            }catch(NullPointerException e){
                                firstLine.add("");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getSecondLine().isEmpty())
                                    secondLine.add(post.getM().getPayloads().get(p).getMetadata().getCustomer().getAddress().getSecondLine());
                                else secondLine.add("");
                            }catch(NullPointerException e){
                                secondLine.add("");
                            }
                            // Two different missed dates: this one is read from the missed-call
                            // record, and the next one from the attempts record. They end up in
                            // callMissedDate and deliveryMissedDate respectively.
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getMissed_call().getMissed_date().isEmpty())
                                    missed_date.add(post.getM().getPayloads().get(p).getMetadata().getMissed_call().getMissed_date());
                                else missed_date.add("");
                            }catch(NullPointerException e){
                                missed_date.add("");
                            }
                            try {
                                if (!post.getM().getPayloads().get(p).getMetadata().getAttempts().getMissed_date().isEmpty())
                                    delivery_missed_date.add(post.getM().getPayloads().get(p).getMetadata().getAttempts().getMissed_date());
                                else delivery_missed_date.add("");
                            }catch(NullPointerException e){
                                delivery_missed_date.add("");
                            }
                            try {
                                if (!(post.getM().getPayloads().get(p).getMetadata().getAttempts().getAttempt() == 0))
                                    attempts.add(post.getM().getPayloads().get(p).getMetadata().getAttempts().getAttempt());
                                else attempts.add(0);
                            }catch(NullPointerException e){
                                attempts.add(0);
                            }
                        }
                        // Second pass, building the rows. Fields taken straight from the payload
                        // have no per-field guard, so a payload whose metadata is null throws
                        // here. That skips it and every later payload, while rows already inserted
                        // stay.
                        for(int l = 0; l<post.getM().getPayloads().size(); l++){
                            // The payload id is passed as both id and position. A nonzero id is
                            // therefore stored as the primary key instead of a generated one, and
                            // a repeated id aborts that insert.
                            StartedDelivery startedDelivery = new StartedDelivery(post.getM().getPayloads().get(l).getId(),
                                    post.getM().getPayloads().get(l).getId(),
                                    post.getM().getPayloads().get(l).getClientId(),
                                    customerName.get(l),
                                    phone.get(l),
                                    post.getM().getPayloads().get(l).getClientNumber(),
                                    post.getM().getPayloads().get(l).getCourierNumber(),
                                    post.getM().getPayloads().get(l).getClientName(),
                                    deliveryNote.get(l),
                                    codInvoiceAmount.get(l),
                                    post.getM().getPayloads().get(l).getShortId(),
                                    return_started.get(l),
                                    clientAddress.get(l),
                                    courier_dropped.get(l),
                                    mgx_dropped.get(l),
                                    cash_payment.get(l),
                                    set_to_exchange.get(l),
                                    post.getM().getPayloads().get(l).getMetadata().getDeliveryStartedDate(),
                                    post.getM().getPayloads().get(l).getMetadata().getLatest_delivery_start(),
                                    city.get(l),
                                    firstLine.get(l),
                                    secondLine.get(l),
                                    missed_date.get(l),
                                    delivery_missed_date.get(l),
                                    post.getM().getPayloads().get(l).getMetadata().getDeliveryDate(),
                                    attempts.get(l),
                                    new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
                            // Rows are inserted one at a time as they are built, so an exception
                            // partway through leaves the earlier rows in the table.
                            startedDeliveryDao.insert(startedDelivery);
                        }
                    } catch(NullPointerException e){
                        // Only NullPointerException is caught here; it is printed and the
                        // remaining payloads are not inserted.
                        e.printStackTrace();
                    }
                }

                // No rows are written on a request failure, so the table stays as created with
                // nothing from this request.
                @Override
                public void onFailure(Call<Post> call, Throwable t) {

                }
            });
        }
    };

    // Background task that takes the DAO from a database instance at construction. Its work in
    // doInBackground is only to construct a DataHolder.
    private static class PopulateDbAsyncTask extends AsyncTask<String, Void, Void> {
        private StartedDeliveryDao startedDeliveryDao;
        String data = "";
        /**
         * Formatted with Date.toString, which differs from the year/month/day pattern the creation
         * callback stores as updatedAt.
         */
        String updatedAt = new Date().toString();

        private PopulateDbAsyncTask(StartedDeliveryDatabase db){
            startedDeliveryDao = db.startedDeliveryDao();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The new DataHolder is not kept, so the task's only effect is whatever that
            // constructor does; the task returns null.
            new DataHolder();
            return null;
        }
    }
}
