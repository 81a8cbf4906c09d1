/*
 * Shows a cash record list and its summed balance for one account, fetched from the server by pin.
 * A spinner of account names picks a pin and calls serverCall. serverCall shows a loading dialog
 * and enqueues the request; its callback dismisses the dialog, totals the amounts into the balance
 * text and rebinds the list. The starting pin comes from the hosting AccountingActivity, so this
 * fragment works only inside it.
 */
package com.zenvotro.dheorocketdelivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassCashRecordList.CashRecord;
import com.zenvotro.dheorocketdelivery.modelClassCashRecordList.RecordList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountingFragmentBalance extends Fragment {
    View view;
    private String pin;
    List<RecordList> payloads;
    private TextView balance;

    private Spinner year_selection;
    private Spinner accounts_person;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_accounting_balance, container, false);

        // The cast throws ClassCastException if the fragment is attached to any other activity.
        pin = ((AccountingActivity)getActivity()).getPin();

        recyclerView = view.findViewById(R.id.cash_record);
        recyclerView.setHasFixedSize(true);

        balance = view.findViewById(R.id.balance);
        year_selection = view.findViewById(R.id.year_selection);
        accounts_person = view.findViewById(R.id.accounts_person);

        // Built once with cancelable turned off, so while it is shown the user cannot dismiss it
        // and only the request callbacks close it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.dialog_general_loading);
        dialog = dialogBuilder.create();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        String[] items = getResources().getStringArray(R.array.accounts);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_2, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        accounts_person.setAdapter(adapter);

        // The account chooser is made visible only when the pin equals this one literal; otherwise
        // its visibility stays as inflated.
        if (pin.equals("ADMIN_PIN_PLACEHOLDER")) accounts_person.setVisibility(View.VISIBLE);

        // Each selectable account is loaded by its owner's pin
        accounts_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first name reuses the activity's own pin, each other name maps to a fixed
                // pin, and a name with no match sends no request. A Spinner reports its initial
                // selection too, so the first load runs without any user input.
                if (accounts_person.getSelectedItem().toString().equals("Tomas")) {
                    serverCall(pin);
                } else if (accounts_person.getSelectedItem().toString().equals("Bruno")) {
                    serverCall("PIN_PLACEHOLDER_2");
                } else if (accounts_person.getSelectedItem().toString().equals("Carla")) {
                    serverCall("PIN_PLACEHOLDER_3");
                } else if (accounts_person.getSelectedItem().toString().equals("Dalia")) {
                    serverCall("PIN_PLACEHOLDER_4");
                } else if (accounts_person.getSelectedItem().toString().equals("Elvin")) {
                    serverCall("PIN_PLACEHOLDER_5");
                } else if (accounts_person.getSelectedItem().toString().equals("MGX Cash")) {
                    serverCall("PIN_PLACEHOLDER_6");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    private void serverCall(String pin) {
        dialog.show();
        // The call is asynchronous, and each selection enqueues a new request. Every reply rebinds
        // the list, so the last reply to arrive decides what is shown.
        RetrofitClient.getInstance().getApi().cash_record_list(pin, "1").enqueue(new Callback<CashRecord>() {
            @Override
            public void onResponse(Call<CashRecord> call, Response<CashRecord> response) {
                dialog.dismiss();
                try {
                    // A null body, a null getM result or a null record list throws the
                    // NullPointerException caught below, and payloads then keeps its earlier
                    // value.
                    payloads = response.body().getM().getRecordList();

                    // Sums every amount across all records. intValue drops each fraction before
                    // adding, so amounts 12.5 and 3 in one record and 4.9 in another give 12 + 3 +
                    // 4 = 19.
                    int total = 0;
                    for (int n = 0; n < payloads.size(); n++) {
                        for (int i = 0; i < payloads.get(n).getPayloads().size(); i++) total+= payloads.get(n).getPayloads().get(i).getAmount().intValue();
                    }
                    // Concatenation turns the int into text; passing the int directly would pick
                    // the setText overload that takes a resource id.
                    balance.setText(total + "");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "failed", Toast.LENGTH_LONG).show();
                }
                mAdapter = new AdapterCashRecordList(getContext(), payloads);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<CashRecord> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
}
