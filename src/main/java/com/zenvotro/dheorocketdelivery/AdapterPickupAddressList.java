/*
 * Lists a client's pickup addresses and books an urgent pickup when a card is tapped. Each bind
 * writes the address text, phone and address id into the row's views. The click handler reads the
 * id back from its TextView, sends it with the helper's pin and the client id, and shows one
 * shared progress dialog while the request runs. A response body of exactly {"e":0} opens
 * ListActivityPickup with the DASHBOARD extra "true"; other replies show a retry toast, and a
 * network failure returns to DashboardActivity.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassPickupAddresses.M;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPickupAddressList extends RecyclerView.Adapter<AdapterPickupAddressList.MyViewHolder> {

    private List<M> pickup_address;
    private Context mContext;
    /**
     * Never changed, so every successful booking passes "true" as the DASHBOARD extra.
     */
    private String dashboard = "true";
    Helper helper;
    String client_id;
    String address_id_check;
    /**
     * Reassigned in every onCreateViewHolder, so all cards share the dialog from the most recently
     * created row; the click handler shows it and every callback path dismisses it.
     */
    public ProgressDialog progressDialog;

    public AdapterPickupAddressList(List<M> pickup_address, String client_id, Context mContext) {
        this.pickup_address = pickup_address;
        this.mContext = mContext;
        this.helper = new Helper(mContext);
        this.client_id = client_id;
    }

    @NonNull
    @Override
    public AdapterPickupAddressList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_pickup_addresses, parent, false);
        progressDialog = new ProgressDialog(v.getRootView().getContext());
        return new AdapterPickupAddressList.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.show_address.setText(pickup_address.get(position).getClientPickupAddress());
        holder.number.setText(pickup_address.get(position).getPhone_no());
        // Kept in the view so that the click handler reads the id at tap time instead of capturing
        // the position.
        holder.address_id.setText(pickup_address.get(position).getAddress_id());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.setMessage("Loading...");
                progressDialog.show();

                // The pin comes from the helper on each tap, and the address id is whatever the
                // card's TextView shows, so a recycled card books the address it currently
                // displays.
                RetrofitClient.getInstance().getApi().urgent_pickup_book(helper.getPin(), "1", client_id, holder.address_id.getText().toString()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ResponseBody responseBody = response.body();
                            // Only an exact {"e":0} counts as success; string() consumes the body,
                            // and a read failure takes the IOException path with the same retry
                            // toast.
                            if (responseBody != null && responseBody.string().equals("{\"e\":0}")) {
                                progressDialog.dismiss();
                                Toasty.success(mContext, "পিকাপ সফল ভাবে তৈরি হয়েছে!", Toast.LENGTH_LONG, true).show();
                                Intent intent = new Intent(mContext, ListActivityPickup.class);
                                intent.putExtra("DASHBOARD", dashboard);
                                // NEW_TASK allows starting the activity from a non-Activity
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                            }
                        } catch (IOException e) {
                            progressDialog.dismiss();
                            Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Unlike the error replies, a failed call also leaves this screen, opening
                        // DashboardActivity after the progress dialog closes.
                        Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                        Intent intent = new Intent(mContext, DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        progressDialog.dismiss();
                        mContext.startActivity(intent);
                    }
                });

            }

        });
    }

    @Override
    public int getItemCount() {
        // Equals the list size; the list is set only in the constructor.
        return pickup_address.size();
    }


    /**
     * Holds the four views a card needs, found once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView show_address;
        TextView number;
        TextView address_id;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.show_address = itemView.findViewById(R.id.show_pickup_address);
            this.number = itemView.findViewById(R.id.add_phone);
            this.address_id = itemView.findViewById(R.id.address_id);
            this.cardView = itemView.findViewById(R.id.recycler_address);
        }
    }
}
