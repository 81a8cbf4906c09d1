/*
 * RecyclerView adapter that shows assigned delivery payloads, one card per payload. The
 * constructor reads the pin from the first row of the local ProfileInfo table. onBindViewHolder
 * fills each card from the payload's nested metadata and falls back to a placeholder or empty text
 * when a link in that chain is null. loadNewData swaps the whole list and redraws it, while
 * getItemCount and getPayload treat a null list as empty.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassAssignedList.Payload;

import java.util.List;

public class AdapterAssignedDeliveryList extends RecyclerView.Adapter<AdapterAssignedDeliveryList.MyViewHolder> {

    private List<Payload> payloads;
    private Context mContext;
    private static final int REQUEST_CALL = 1;
    private static final String TAG = "AdapterAssignedDeliveryL";
    Helper helper = new Helper(mContext);
    /**
     * Column 4 of the first ProfileInfo row, or null when that table has no rows.
     */
    String pin;

    public AdapterAssignedDeliveryList(Context context, List<Payload> payloads) {
        this.mContext = context;
        this.payloads = payloads;

        // Opens the same "SQLite" database on each construction and closes it before the
        // constructor returns.
        SQLiteDatabase db = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT * FROM ProfileInfo", null);

        // Only the first row is read; later rows are ignored.
        if (cursor.moveToFirst()) {
            Integer id = cursor.getInt(1);
            pin = cursor.getString(4);
        }
        cursor.close();
        db.close();

    }

    /**
     * Caches the views of one card so binding does not repeat findViewById calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "MyViewHolder";
        TextView name = null;
        TextView phone = null;
        TextView merchantName = null;
        TextView note = null;
        TextView orderId = null;
        CardView cardView = null;
        TextView codAmount = null;
        TextView address = null;
        TextView shortId = null;
        TextView returnOrNot = null;
        TextView clientPhoneNo = null;


        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.recycler_name);
            phone = itemView.findViewById(R.id.phone);
            merchantName = itemView.findViewById(R.id.clientName);
            note = itemView.findViewById(R.id.note);
            orderId = itemView.findViewById(R.id.orderId);
            cardView = itemView.findViewById(R.id.recycler_delivery_assigned);
            codAmount = itemView.findViewById(R.id.cod);
            address = itemView.findViewById(R.id.address);
            shortId = itemView.findViewById(R.id.shortId);
            returnOrNot = itemView.findViewById(R.id.returnOrNot);
            clientPhoneNo = itemView.findViewById(R.id.clientPhoneNo);

            // phone and shortId are still filled during binding but stay hidden on the card.
            phone.setVisibility(View.INVISIBLE);
            shortId.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on a card only logs its adapter position.
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());
                }
            });

        }

        public interface OnNoteListener {
            void onNoteClick(int position);
            void onPhoneCallClick();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_assigned_delivery, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each field has its own try block, so a null part of one payload blanks or defaults only
        // that field and leaves the rest of the card filled.
        try {
            holder.name.setText(payloads.get(position).getMetadata().getCustomer().getName());
            // An empty name string is treated like a missing one and shows "Customer".
            if (holder.name.getText().length() == 0) {
                holder.name.setText("Customer");
            }
        } catch (NullPointerException e) {
            holder.name.setText("Customer");
            e.printStackTrace();
        }

        try {
            holder.merchantName.setText(payloads.get(position).getClientName());
        } catch (NullPointerException e) {
            holder.merchantName.setText("");
            e.printStackTrace();
        }

        try {
            holder.note.setText(payloads.get(position).getMetadata().getDeliveryNote());
        } catch (NullPointerException e) {
            holder.note.setText("");
            e.printStackTrace();
        }

        try {
            // Client id and payload id are joined with a dot; for example, client id 12 and id 345
            // show "12.345".
            holder.orderId.setText(payloads.get(position).getClientId()
                    + "." + payloads.get(position).getId());
        } catch (NullPointerException e) {
            holder.orderId.setText("");
            e.printStackTrace();
        }


        try {
            // City and second line present give "A, B, C"; only city gives "A, C"; otherwise just
            // the first line is shown.
            if (payloads.get(position).getMetadata().getCustomer().getAddress().getCity()
                    != null && payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine() != null) {

                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine()
                        + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine()
                        + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            } else if (payloads.get(position).getMetadata().getCustomer().getAddress().getCity() != null) {
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine()
                        + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            } else {
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine());
            }
        } catch (NullPointerException e) {
            holder.address.setText("");
        }


        try {
            // A cancelled delivery is labelled "Return", and because this block runs after the
            // address block it overwrites the address with the client's address.
            if (payloads.get(position).getState().getDeliveryCancelled() == 1) {
                holder.returnOrNot.setText("Return");
                holder.address.setText(payloads.get(position).getClientAddress());
            } else {
                holder.returnOrNot.setText("");
            }
        } catch (NullPointerException e) {
            holder.returnOrNot.setText("");
        }


        try {
            holder.shortId.setText(payloads.get(position).getShortid());
        } catch (NullPointerException e) {
            holder.shortId.setText("");
            e.printStackTrace();
        }

        try {
            holder.phone.setText(payloads.get(position).getMetadata().getCustomer().getPhone());
        } catch (NullPointerException e) {
            holder.phone.setText("");
            e.printStackTrace();
        }

        try {
            holder.clientPhoneNo.setText(payloads.get(position).getClientNumber());
        } catch (NullPointerException e) {
            holder.clientPhoneNo.setText("");
            e.printStackTrace();
        }

        try {
            // Prefixed with the taka sign; a missing payment object shows "৳ 0".
            holder.codAmount.setText("৳ " + payloads.get(position).getMetadata().getPayment()
                    .getCodInvoiceAmount());
        } catch (NullPointerException e) {
            holder.codAmount.setText("৳ 0");
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 items, so the RecyclerView shows nothing
        // instead of failing.
        return payloads == null || payloads.size() == 0 ? 0 : payloads.size();
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change notifications are
     * sent.
     */
    void loadNewData(List<Payload> payloads) {
        this.payloads = payloads;
        notifyDataSetChanged();
    }

    public Payload getPayload(int position) {
        // Returns null for a null or empty list; any other out-of-range position still throws
        // IndexOutOfBoundsException from List.get.
        return payloads == null || payloads.size() == 0 ? null : payloads.get(position);

    }

}
