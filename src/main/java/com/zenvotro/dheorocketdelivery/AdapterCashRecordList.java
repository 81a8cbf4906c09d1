/*
 * Shows cash records as cards with the received time, the number of payloads and their summed
 * amount in Tk. Tapping a card builds an AlertDialog that lists each payload's client and order
 * ids beside its amount. The dialog is kept in a field so that its close label can dismiss it.
 * getItemCount treats a null or empty record list as empty.
 */
package com.zenvotro.dheorocketdelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassCashRecordList.Payload;
import com.zenvotro.dheorocketdelivery.modelClassCashRecordList.RecordList;

import java.util.List;

public class AdapterCashRecordList extends RecyclerView.Adapter<AdapterCashRecordList.MyViewHolder>
{
    private List<RecordList> records;
    private Context mContext;
    /**
     * Running sum shared by every bind. Each bind adds its payload amounts to it and zeroes it
     * again after the loop.
     */
    int totalAmount = 0;
    private AlertDialog detailsDialog;
    public AdapterCashRecordList(Context context, List<RecordList> records)
    {
        mContext = context;
        this.records=records;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_cash_record,viewGroup,false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position)
    {
        try
        {
            // The received time is shown as given. If the record is null, the catch leaves the
            // view's previous text.
            holder.date.setText(records.get(position).getReceivedAt());

        }catch (NullPointerException e){}

        try
        {
            // Payload count as text, e.g. three payloads show "3".
            holder.counter.setText(records.get(position).getPayloads().size() + "");

            // The total is rewritten on each pass, e.g. amounts 100 and 250 end at "350 Tk". An
            // empty payload list shows "0 Tk".
            holder.total.setText("0 Tk");
            for(int i=0; i<records.get(position).getPayloads().size(); i++)
            {
                totalAmount = totalAmount + records.get(position).getPayloads().get(i).getAmount();
                holder.total.setText(totalAmount + " Tk");
            }
            totalAmount = 0;

        }catch (NullPointerException e){}

        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint({"SetTextI18n", "InflateParams"})
            @Override
            public void onClick(View v)
            {
                // The dialog takes its context from the clicked view's root view, not from
                // mContext.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext()); // Builder class initialize -> builder
                LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the dialog supplies its own container.
                final View view = factory.inflate(R.layout.dialog_details_cash_records, null);

                TextView headline = view.findViewById(R.id.headline);
                TextView orderId = view.findViewById(R.id.orderId);
                TextView amount = view.findViewById(R.id.amount);
                TextView close = view.findViewById(R.id.close);

                headline.setText(records.get(position).getReceivedAt());

                // Fills two columns in step, numbered from 1. Entry i adds "i: clientId.orderId"
                // to orderId and its amount to amount, each followed by a blank line so both
                // columns keep one entry per two lines, e.g. "1: 12.345" beside "100 Tk".
                for(int i=0; i < records.get(position).getPayloads().size(); i++)
                {
                    orderId.append(i+1 + ": " + records.get(position).getPayloads().get(i).getClientId() + "." + records.get(position).getPayloads().get(i).getOrderId() + "\n" + "\n");
                    amount.append(records.get(position).getPayloads().get(i).getAmount() + " Tk" + "\n" +"\n");
                }

                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // detailsDialog always holds the most recently shown dialog.
                        detailsDialog.dismiss();
                    }
                });

                builder.setView(view); // using view variable I am inflating the view to dialog
                // Stored in the field before show, so the close listener can reach it.
                detailsDialog = builder.create(); // creating the builder on a variable
                detailsDialog.show(); // finally showing Dialog
            }
        });
    }
    @Override
    public int getItemCount()
    {
        // A null or empty list reports zero rows.
        if (records != null && (records.size() != 0))
        {
            return records.size();
        }
        else
        {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView date;
        TextView total;
        TextView counter;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            date =  itemView.findViewById(R.id.date);
            total = itemView.findViewById(R.id.total);
            counter = itemView.findViewById(R.id.counter);
            cardView = itemView.findViewById(R.id.cardVIew);

        }
    }
}
