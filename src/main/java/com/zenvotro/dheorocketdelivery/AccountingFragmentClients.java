/*
 * Shows a per-client accounting screen: a spinner of payable clients filled by a background HTTP
 * request, a list of the chosen client's payable payloads, and a payment dialog. Choosing a
 * spinner entry fetches that client's payloads and stores its payout details in fragment fields.
 * The invoice button later reads those fields to fill the dialog text. The invoice request must
 * answer with the body {"e":0} before the dialog opens and the payable total is requested. A long
 * press on the paid button then posts the payment and moves the spinner back to its first entry.
 * Balance and done count come from the first row of a local SQLite table.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassDoneList.Done;
import com.zenvotro.dheorocketdelivery.modelClassDoneList.Payload;
import com.zenvotro.dheorocketdelivery.modelClassTotalPayableAmount.Amount;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountingFragmentClients extends Fragment {
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Replaced on every payload response; set to an empty list when the response cannot be read,
     * so the adapter always gets a non-null list from a response.
     */
    List<Payload> payloads;
    View view;
    private Spinner clientList;
    TextView balance;
    TextView doneNo, payment_method, generate_invoice, client_name, copyToClipboard, first_time_info;
    SQLiteDatabase sqLiteDatabase;
    private String footPrint = "fragment_client";
    /**
     * clientsName and clientsId are parallel lists: index i in one belongs to index i in the
     * other. Index 0 is always the placeholder "Choose a Client" with id "0", so spinner position
     * 0 means no client is chosen.
     */
    private ArrayList<String> clientsName = new ArrayList<>();
    private ArrayList<String> clientsId = new ArrayList<>();
    /**
     * Apart from pin, these are written by the spinner selection callback and read when the
     * invoice dialog is built; they stay null until the first payload response arrives.
     */
    private String pin, clientId = null, amount=null, client, paymentMethod, acc_name, bank, bkashNumber, bkashType, branch, account_num, client_status;
    EditText payableAmount, bkashId;
    Button paid, close;
    AlertDialog dialog, paymentDialog;
    /**
     * Starts at 1 and becomes 2 after the first onCreateView. Later view creations then rebind the
     * lists already held in this instance, instead of adding the placeholder again and refetching.
     */
    private int viewCreation = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accounting_clients, container, false);
        // The cast assumes the host activity is an AccountingActivity; the pin it returns is sent
        // with every request in this fragment.
        pin = ((AccountingActivity)getActivity()).getPin();
        recyclerView = view.findViewById(R.id.my_recycler);
        recyclerView.setHasFixedSize(true);
        clientList = view.findViewById(R.id.client_list);
        balance = view.findViewById(R.id.balance_fragment);
        doneNo = view.findViewById(R.id.done_payloads_number);
        generate_invoice = view.findViewById(R.id.invoiceGenerate);

        // Opens the same "SQLite" database that setFragmentData reads the DashboardData1 row from.
        sqLiteDatabase = getActivity().openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // One non-cancelable loading dialog is shared by all network calls here. Each call shows
        // it and dismisses it in its callbacks, so the user cannot act while a request is pending.
        AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.dialog_general_loading);
        dialog = dialogBuilder.create();

        // On first creation the placeholder pair is added before the client fetch, so fetched
        // clients start at index 1.
        if (viewCreation == 1){
            clientsName.add("Choose a Client");
            clientsId.add("0");
            new ClientData().execute(pin);
            viewCreation++;
        } else {
            setClientsList(clientsName);
        }

        // Attaches the selection listener, which drives the payload loading and sets the fields
        // the invoice button depends on.
        loadClientsPayloads();

        generate_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Position 0 is the placeholder, so no invoice request is made until a real client
                // is picked.
                if (clientList.getSelectedItemPosition() == 0){
                    Toasty.warning(getActivity(), "Please select a client!", Toast.LENGTH_LONG, true).show();
                } else {
                    dialog.show();
                    // The literal "1" is the same app value that ClientData puts into its query
                    // string; clientId is whatever the last spinner selection stored.
                    final Call<ResponseBody> responseBodyCall = RetrofitClient.getInstance().getApi().invoice_upload_s3(pin, "1", clientId);
                    responseBodyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            dialog.dismiss();
                            try {
                                // Only this exact body counts as success. The dialog views used
                                // below are bound only inside this branch; any other answer ends here.
                                if (response.isSuccessful() && response.body().string().equals("{\"e\":0}")){
                                    // The builder takes its context from the clicked view's root,
                                    // while the inflater is taken from the host activity.
                                    AlertDialog.Builder paymentDialogBuilder = new AlertDialog.Builder(v.getRootView().getContext());
                                    paymentDialogBuilder.setCancelable(false);
                                    LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View paymentView = layoutInflater.inflate(R.layout.dialog_accounting_clients,null);

                                    copyToClipboard = paymentView.findViewById(R.id.copy_to_clipboard);
                                    bkashId = paymentView.findViewById(R.id.bkash_id);
                                    paid = paymentView.findViewById(R.id.paid);
                                    close = paymentView.findViewById(R.id.close);
                                    payment_method = paymentView.findViewById(R.id.pref_method);
                                    payableAmount = paymentView.findViewById(R.id.payable_amount);
                                    first_time_info = paymentView.findViewById(R.id.first_time_info);
                                    client_name = paymentView.findViewById(R.id.clientName);

                                    copyToClipboard.setVisibility(View.INVISIBLE);

                                    // Comparing against the literal keeps a null client_status
                                    // from throwing; only the value "1" changes the banner.
                                    if ("1".equals(client_status)){
                                        first_time_info.setBackgroundResource(R.color.DarkGreen);
                                        first_time_info.setText("Payable amount is verified");
                                    }

                                    // The total is requested after the dialog views are bound but
                                    // answers asynchronously, so the dialog may already be showing
                                    // with an empty amount field until the response fills it.
                                    Call<Amount> amountCall = RetrofitClient.getInstance().getApi().client_payable_total(pin, "1", clientId);
                                    amountCall.enqueue(new Callback<Amount>() {
                                        @Override
                                        public void onResponse(Call<Amount> call, Response<Amount> response) {
                                            try {
                                                // Any null along body, getM() or getAmount() lands
                                                // in the catch, which shows a toast and leaves the
                                                // amount field unchanged.
                                                amount = response.body().getM().getAmount().toString();
                                                payableAmount.setText(amount);
                                            } catch (NullPointerException e) {
                                                Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Amount> call, Throwable t) {

                                        }
                                    });

                                    paymentDialogBuilder.setView(paymentView);
                                    paymentDialog = paymentDialogBuilder.create();
                                    paymentDialog.show();
                                } else {
                                    Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // These values come from the last payload response, not from this
                                // invoice response.
                                payment_method.setText(paymentMethod);
                                // The client name is appended to whatever text the dialog layout
                                // already gives that view.
                                client_name.append(" "+ client);
                                try {
                                    // If bkashNumber is null, the thrown exception is caught below
                                    // and the whole number block is skipped, so the copy button
                                    // stays invisible as set above.
                                    if (!bkashNumber.isEmpty()){
                                        payment_method.append(" | "+bkashNumber);
                                        try {
                                            // bkashType "merchant" adds "(Merchant)", any other
                                            // non-empty value adds "(Personal)", and an empty
                                            // value adds "(Bank)". A null type only skips the
                                            // suffix, because the inner catch lets the copy button
                                            // setup still run.
                                            if (!bkashType.isEmpty()) {
                                                if (bkashType.equals("merchant"))
                                                    payment_method.append("\n (Merchant)");
                                                else
                                                    payment_method.append("\n (Personal)");
                                            } else {
                                                payment_method.append(" (Bank)");
                                            }
                                        }catch (NullPointerException e){
                                        }
                                        // The copy button is shown only when a non-empty number
                                        // was appended, and it copies that number as plain text.
                                        copyToClipboard.setVisibility(View.VISIBLE);
                                        copyToClipboard.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("bkash_number", bkashNumber);
                                                clipboard.setPrimaryClip(clip);
                                                Toast.makeText(getActivity(),"Number copied!",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }catch (NullPointerException e){
                                }

                                // A non-empty account number replaces everything written into
                                // payment_method above, including the number and its type suffix.
                                // A null account_num jumps to the outer catch.
                                if (!account_num.isEmpty()){
                                    payment_method.setText("A/c: "+account_num+
                                            "\nName: "+acc_name+
                                            "\nBranch: "+branch+
                                            "\nBank: "+bank);
                                }
                            } catch (NullPointerException | IOException e) {
                            }


                            // These listeners sit after the try block, so they are attached even
                            // when the text setup stopped early on a null field. The failure
                            // branch above returns before reaching them.
                            paid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A short press only shows a hint message; nothing is sent.
                                    Toasty.info(getActivity(), "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
                                }
                            });
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    paymentDialog.dismiss();
                                }
                            });
                            // The payment is only submitted on a long press
                            paid.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // The payment dialog is closed first and the loading dialog
                                    // covers the screen until the payment call answers.
                                    paymentDialog.dismiss();
                                    dialog.show();
                                    // Sends the id typed in bkashId and the amount currently in
                                    // payableAmount. An amount edited by the user is what gets
                                    // submitted, not the fetched total.
                                    Call<ResponseBody> payCall = RetrofitClient.getInstance().getApi().client_payment(pin, "1", clientId, bkashId.getText().toString(), payableAmount.getText().toString());
                                    payCall.enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            try {
                                                if (response.isSuccessful() && response.body().string().equals("{\"e\":0}")){
                                                    dialog.dismiss();
                                                    Toasty.success(getActivity(), "বিল পরিশোধ হয়েছে!",Toast.LENGTH_LONG, true).show();
                                                    // Moving the spinner back to the placeholder changes
                                                    // the selection, so the listener in
                                                    // loadClientsPayloads runs again with id "0" and
                                                    // reloads the list.
                                                    clientList.setSelection(0);
                                                } else {
                                                    dialog.dismiss();
                                                    Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG).show();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            dialog.dismiss();

                                        }
                                    });
                                    return true;
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failures show the throwable's own message rather than the
                            // generic "failed" text.
                            Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * Each selection replaces clientId and client, reloads the payload list, and overwrites the
     * payout fields that the invoice dialog reads later.
     */
    public void loadClientsPayloads(){
        clientList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both parallel lists, so the id and name always belong
                // to the same client.
                clientId = clientsId.get(position);
                client = clientsName.get(position);
                dialog.show();
                Call<Done> doneCall = RetrofitClient.getInstance().getApi().list_payable_payloads(pin, "1", clientId);
                doneCall.enqueue(new Callback<Done>() {
                    @Override
                    public void onResponse(Call<Done> call, Response<Done> response) {
                        try {
                            Done doneList = response.body();
                            payloads = doneList.getM().getPayloads();
                            // The account fields are read in their own try so that a null thrown
                            // here still lets the payment method fields below be set.
                            try {
                                client_status = doneList.getM().getClient_status();
                                acc_name = doneList.getM().getAcc_name();
                                account_num = doneList.getM().getAccount_num();
                                branch = doneList.getM().getBranch();
                                bank = doneList.getM().getBank();
                            }catch (NullPointerException ignored){
                            }
                            // These three reads are outside the inner guard. A null getM() here
                            // sends control to the outer catch, which sets an empty payload list.
                            paymentMethod = doneList.getM().getPaymentMethod();
                            bkashType = doneList.getM().getBkashAcType();
                            bkashNumber = doneList.getM().getBkashNumber();
                        } catch (NullPointerException e){
                            payloads = new ArrayList<>();
                            e.printStackTrace();
                            Toast.makeText(getContext(), "failed", Toast.LENGTH_LONG).show();
                        }
                        // The adapter is rebuilt even after a parse failure, then with no rows.
                        mAdapter = new AdapterDoneDeliveryList(getContext(), payloads, footPrint);
                        recyclerView.setAdapter(mAdapter);
                        // The summary row is re-read after every load, whether the load succeeded
                        // or not.
                        setFragmentData();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Done> call, Throwable t) {
                        // On a transport failure the adapter is not replaced, so the previous
                        // client's list stays on screen.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posting to the balance view runs the query on the main thread after pending view work. Only
     * the first row's columns 1 and 2 are used, as balance and done count. With no rows, both
     * texts keep their earlier values.
     */
    private void setFragmentData() {
        balance.post(new Runnable() {
            @Override
            public void run() {
                // SELECT * makes the column indexes below depend on the table's column order.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM DashboardData1", null);
                if (cursor.moveToFirst()){
                    balance.setText("৳ "+cursor.getString(1));
                    doneNo.setText(cursor.getString(2));
                }
                cursor.close();
            }
        });
    }

    /**
     * Fetches the payable client list off the main thread and appends to the fragment's shared
     * lists. It returns clientsName itself, which onPostExecute then binds to the spinner on the
     * main thread.
     */
    public class ClientData extends AsyncTask<String, Void, ArrayList<String>> {
        String data = "";
        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            DataHolder holder = new DataHolder();
            try {
                // The query carries the pin from execute() and app=1, matching the values the
                // Retrofit calls send.
                URL url = new URL(RetrofitClient.getBaseUrl() + "list_payable_clients?pin="+strings[0]+"&app="+1);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // The loop joins every line without separators, which is enough for parsing the
                // body as one JSON object.
                while (line != null){
                    line = bufferedReader.readLine();
                    data = data+line;
                    holder.setMerchants(data);
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                // The expected shape is {"m":{"clients":[{"id":...,"name":...}]}}. For two clients
                // the lists grow from size 1 to 3, with the placeholder still at index 0.
                JSONObject obj = new JSONObject(data);
                JSONObject messageObject =  obj.getJSONObject("m");
                JSONArray client_list =  messageObject.getJSONArray("clients");
                for(int i=0; i<client_list.length(); i++){
                    JSONObject client_data =  client_list.getJSONObject(i);
                    // The id and name are appended in the same iteration, which keeps the two
                    // lists aligned by index.
                    clientsId.add(client_data.getString("id"));
                    clientsName.add(client_data.getString("name"));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The returned list is the fragment's own clientsName object, not a copy.
            return clientsName;
        }

        @Override
        protected void onPostExecute(ArrayList<String> clientName) {
            setClientsList(clientName);
        }
    }

    /**
     * Called both after the background fetch and on later view creations with the cached names;
     * the adapter shows the list it is given.
     */
    public void setClientsList(ArrayList<String> clientsList) {
        ArrayAdapter<String> client_list_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, clientsList);
        client_list_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clientList.setAdapter(client_list_adapter);
    }
}
