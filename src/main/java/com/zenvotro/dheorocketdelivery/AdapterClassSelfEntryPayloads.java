/*
 * Shows self-entry payloads as cards with customer name, COD amount, address and entry id, and a
 * tap on a card toasts the id shown on it. Binding reads name, amount and address from the
 * payload's metadata and the id from the payload itself. getItemCount reports zero for a null or
 * empty list.
 */
package com.zenvotro.dheorocketdelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassSelfEntries.Payload;

import java.util.List;

public class AdapterClassSelfEntryPayloads extends RecyclerView.Adapter<AdapterClassSelfEntryPayloads.MyViewHolder> {
    private List<Payload> payloads;
    private Context mContext;

    public AdapterClassSelfEntryPayloads(Context context, List<Payload> payloads)
    {
        mContext = context;
        this.payloads=payloads;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_self_entries,viewGroup,false);

        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each field has its own try, so null metadata blanks only the affected views.
        try {
            // A null name gives empty text. A null payload or metadata reaches the catch, which
            // also blanks the view.
            holder.name.setText(payloads.get(position).getMetadata().getCustomerName());
        }catch (NullPointerException ignored){ holder.name.setText(""); }

        try{

            // The amount is shown with a " Tk" suffix. Null metadata blanks it.
            holder.amount.setText(payloads.get(position).getMetadata().getCodAmount() + " Tk");

        }catch (NullPointerException ignored){ holder.amount.setText(""); }

        try{
            holder.address.setText(payloads.get(position).getMetadata().getCustomerAddress());
        }catch (NullPointerException ignored){ holder.address.setText(""); }

        try{
            // The id becomes text by concatenation. Only a null payload reaches the empty catch,
            // which leaves the view's previous id.
            holder.entry_id.setText(payloads.get(position).getId() + "");

        }catch (NullPointerException e){

        }

        holder.cardView.setOnClickListener(new View.OnClickListener() { // all recycle view item
            @Override
            public void onClick(View v)
            {
                // Reads the id from the view at tap time, so the toast shows what the row
                // currently displays.
                Toast.makeText(mContext, holder.entry_id.getText() + "", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null or empty list reports zero rows.
        if ((payloads == null) || (payloads.size() == 0))
        {
            return 0;
        }
        else
        {
            return payloads.size();
        }
    }


    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private static final String TAG = "MyViewHolder";


        TextView name;
        TextView address;
        TextView amount;
        TextView entry_id;
        CardView cardView ;


        public interface OnNoteListener
        {
            void onNoteClick(int position);
            void onPhoneCallClick();
        }

        public MyViewHolder(View itemView)
        {
            super(itemView);

            name =  itemView.findViewById(R.id.name);
            address =  itemView.findViewById(R.id.address);
            amount = itemView.findViewById(R.id.amount);
            entry_id = itemView.findViewById(R.id.entry_id);
            cardView = itemView.findViewById(R.id.cardVIew);

            // A row tap here only logs the adapter position. The card listener set in
            // onBindViewHolder shows the toast.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());

                }
            });

        }

    }

}
