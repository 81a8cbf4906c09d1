/*
 * Binds a list of cancelled delivery payloads to card rows in a RecyclerView, filling customer,
 * merchant, order, COD, attempt, late and cancellation views. onBindViewHolder reads each field
 * through its own try block, so a null somewhere in a payload's nested metadata affects only that
 * view, which then gets a fallback or is hidden. Whether a row shows a canceller decides what a
 * tap does: rows with no canceller open ReactivateDeliveryActivity with the row's details, and the
 * others only show a toast. loadNewData swaps the whole list, and getItemCount and getPayload
 * treat a null or empty list as empty.
 */
package com.zenvotro.dheorocketdelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassCancelledList.Payload;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterCancelledDeliveryList extends RecyclerView.Adapter<AdapterCancelledDeliveryList.MyViewHolder>
{
    private static final String TAG = "AdapterCancelledDeliver";
    private List<Payload> payloads;
    private Context mContext;
    private static final int REQUEST_CALL=1;
    /**
     * Today's date as dd/MM/yyyy, fixed when the adapter is built. The attempts block compares
     * missed dates against it by exact string equality, so a missed date in any other format never
     * counts as today.
     */
    private String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    /**
     * Keeps the caller's list by reference. The context is later used to start activities and to
     * show toasts.
     */
    public AdapterCancelledDeliveryList(Context context, List<Payload> payloads)
    {
        mContext = context;
        this.payloads=payloads;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        Log.d(TAG,"onCreateViewHolder: new view required");

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_cancelled_delivery,viewGroup,false);

        return new MyViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position)
    {
        try
        {
            // A null name gives empty text, which the length check turns into "Customer". A null
            // payload, metadata or customer reaches the catch and gives the same result.
            holder.name.setText(payloads.get(position).getMetadata().getCustomer().getName());
            if(holder.name.getText().length() == 0)
            {
                holder.name.setText("Customer");
            }

        }
        catch (NullPointerException e)
        {
            holder.name.setText("Customer");
            e.printStackTrace();
        }

        try
        {
            holder.merchantName.setText(payloads.get(position).getClientName());
        }

        catch (NullPointerException e)
        {
            // Only a null payload reaches this fallback. A null client name just gives empty text.
            holder.merchantName.setText("Null");
            e.printStackTrace();
        }

        try
        {
            // An empty note hides the note view, and so do null metadata or a null note through
            // the catch.
            if (!payloads.get(position).getMetadata().getDeliveryNote().isEmpty())
            {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(payloads.get(position).getMetadata().getDeliveryNote());
            }
            else
            {
                holder.note.setVisibility(View.GONE);
            }
        }

        catch (NullPointerException e)
        {
            holder.note.setVisibility(View.GONE);
            e.printStackTrace();
        }
        try
        {
            // Joins client id and order id with a dot, e.g. client 12 and id 345 give "12.345".
            // This text is passed on as OrderNo when the card is tapped.
            holder.orderId.setText(payloads.get(position).getClientId() + "." + payloads.get(position).getId());

        }
        catch (NullPointerException e)
        {
            holder.orderId.setText("");
            e.printStackTrace();
        }

        try
        {
            holder.shortId.setText( payloads.get(position).getShortid());
        }

        catch (NullPointerException e)
        {
            // On a null payload the short id view keeps the text it already had.
            e.printStackTrace();
        }

        try
        {
            // The phone text is read again at tap time and sent as mobileNo.
            holder.phone.setText(payloads.get(position).getMetadata().getCustomer().getPhone());
        }
        catch (NullPointerException e)
        {
            holder.phone.setText("");
            e.printStackTrace();
        }

        try
        {
            // Prefixes the amount with the taka sign. A null metadata or payment shows "৳ 0".
            holder.codAmount.setText("৳ " + payloads.get(position).getMetadata().getPayment().getCodInvoiceAmount());
        }
        catch (NullPointerException e)
        {
            holder.codAmount.setText("৳ 0");
        }



        try
        {
            // The merchant check runs only from the catch, when the hub-team flag or anything
            // above it is null. A hub-team flag of false hides cancelled_by and enables
            // deliveredSeal, as for an order with no canceller.
            holder.cancelled_by.setVisibility(View.INVISIBLE);
            holder.deliveredSeal.setEnabled(true);
            if(payloads.get(position).getMetadata().getCancelled_by().getHub_team())
            {
                holder.cancelled_by.setVisibility(View.VISIBLE);
                // Shows the canceller's name under a "Cancelled by" label and disables
                // deliveredSeal. A visible cancelled_by also stops the card tap from opening
                // reactivation.
                holder.cancelled_by.setText("Cancelled by\n" + payloads.get(position).getMetadata().getCancelled_by().getName() );
                holder.deliveredSeal.setEnabled(false);

            }
        }
        catch (NullPointerException e)
        {
            holder.cancelled_by.setVisibility(View.INVISIBLE);
            try
            {
                // A merchant cancel shows a fixed "Merchants" label instead of a name.
                if (payloads.get(position).getMetadata().getCancelled_by().getMerchant()==true)
                {
                    holder.cancelled_by.setVisibility(View.VISIBLE);
                    holder.cancelled_by.setText("Cancelled by\nMerchants");
                    holder.deliveredSeal.setEnabled(false);
                }
            }
            catch (NullPointerException v)
            {
                // With neither flag readable, the row counts as cancelled by no one, so a tap
                // opens reactivation.
                holder.cancelled_by.setVisibility(View.INVISIBLE);
            }

        }


        try
        {

            // A count below 1 hides the late icon and clears the radios.
            if (payloads.get(position).getMetadata().getAttempts().getAttempt() >= 1)
            {

                // A miss dated today shows the late icon. A miss on another day leaves the icon as
                // it was, and the delivery-date block below may set it again. A null missed date
                // throws here and the catch clears all radios.
                if (payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.late_icon.setVisibility(View.VISIBLE);
                }
                // Ticks one radio per attempt, minus one when the miss is today. For example,
                // attempt 2 missed today ticks only attempt1, and attempt 2 missed earlier ticks
                // attempt1 and attempt2.
                if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 1 && !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);

                }

                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 1 && payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(false);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);

                }
                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 2 && !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(false);

                }

                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 2 && payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);

                }

                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 3 && !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);

                }


                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 3 && payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date))
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(false);

                }

                else if (payloads.get(position).getMetadata().getAttempts().getAttempt() > 3)
                {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);

                }

            }
            else
            {
                holder.attempt1.setChecked(false);
                holder.attempt2.setChecked(false);
                holder.attempt3.setChecked(false);
                holder.late_icon.setVisibility(View.INVISIBLE);
            }

        }
        catch (NullPointerException e)
        {
            holder.attempt1.setChecked(false);
            holder.attempt2.setChecked(false);
            holder.attempt3.setChecked(false);
            holder.late_icon.setVisibility(View.INVISIBLE);
        }
        try
        {
            // Runs after the attempts block and overrides its late icon whenever a delivery date
            // is present. With a null delivery date the icon stays as the attempts block left it.
            if(payloads.get(position).getMetadata().getDeliveryDate() != null)
            {
                String deliveryDate = payloads.get(position).getMetadata().getDeliveryDate();
                // Keeps the first 10 characters, the "yyyy-MM-dd" part. A shorter string is
                // handled by the catch below.
                StringBuffer deliveryDay = new StringBuffer(10).append(deliveryDate, 0, 10);
                String pattern = "yyyy-MM-dd";
                // Today is formatted and parsed back with the same pattern, so both dates hold
                // midnight and compare by day only.
                String currentDate = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date orderDate = dayFormat.parse(deliveryDay.toString());
                Date today = dayFormat.parse(currentDate);

                // A delivery day on or before today hides the late icon, and a later day shows it.
                if (orderDate.compareTo(today) <= 0)
                {
                    holder.late_icon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.late_icon.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (NullPointerException | ParseException | IndexOutOfBoundsException e)
        {
            // A null, short or unparsable date shows a generic toast and leaves the late icon as set
            // above.
            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
        }


        // name, orderId and shortId are copied when the listener is created at bind time, while
        // codAmount and phone are read from the holder when the card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() // all recycle view item
        {
            String name = (String) holder.name.getText();
            String orderId = (String) holder.orderId.getText();
            String shortId = (String) holder.shortId.getText();
            @Override
            public void onClick(View v)
            {
                // An invisible cancelled_by means neither the hub team nor a merchant cancelled,
                // so the order is offered for reactivation.
                if(holder.cancelled_by.getVisibility() == View.INVISIBLE)
                {
                    Intent intent = new Intent(mContext,ReactivateDeliveryActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CustomerName",name);
                    intent.putExtra("OrderNo",orderId);
                    intent.putExtra("CodAmount",holder.codAmount.getText());
                    intent.putExtra("mobileNo",holder.phone.getText());
                    intent.putExtra("shortid",shortId);
                    mContext.startActivity(intent);

                }
                else
                {
                    // Rows cancelled by the hub team or a merchant show an info toast and open
                    // nothing.
                    Toasty.info(mContext,"পার্সেলটি দ্রুত হাবে রিটার্ন করুন!",Toast.LENGTH_LONG,true).show();

                }
            }
        });

    }
 
    @Override
    public int getItemCount()
    {
        Log.d(TAG, "getItemCount: called");
        // A null or empty list reports zero rows, so nothing is drawn.
        if ((payloads == null) || (payloads.size() == 0))
        {
            return 0;
        }
        else
        {
            return payloads.size();
        }
    }

    /**
     * Swaps in the new list by reference and redraws every row. Passing null leaves the view
     * empty.
     */
    void loadNewData(List<Payload> newPayloads)
    {
        payloads = newPayloads;
        notifyDataSetChanged();
    }

    public Payload getPayload(int position)
    {
        // Returns null for a null or empty list. A position outside a non-empty list still throws
        // from get.
        return ((payloads != null) && (payloads.size() != 0) ? payloads.get(position) : null);
    }

    /**
     * Holds one row's views, looked up once when the row is inflated and reused on every rebind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private static final String TAG = "MyViewHolder";

        TextView name = null;
        TextView phone = null;
        TextView merchantName = null;
        TextView note = null;
        TextView orderId = null;
        CardView cardView = null ;
        TextView codAmount = null;
        TextView deliveredDate = null;
        Button deliveredSeal = null;
        TextView shortId = null;
        RadioButton attempt1;
        RadioButton attempt2;
        RadioButton attempt3;
        ImageView late_icon;
        TextView cancelled_by;



        public interface OnNoteListener
        {
            void onNoteClick(int position);
            void onPhoneCallClick();
        }

        public MyViewHolder(View itemView)
        {
            super(itemView);


            name =  itemView.findViewById(R.id.customer_name_cancelled);
            phone = itemView.findViewById(R.id.phone_cancelled);
            merchantName = itemView.findViewById(R.id.clientName_cancelled);
            note = itemView.findViewById(R.id.note_cancelled);
            orderId = itemView.findViewById(R.id.orderId_cancelled);
            cardView = itemView.findViewById(R.id.recycler_delivery_cancelled);
            codAmount = itemView.findViewById(R.id.cod_cancelled);
            deliveredSeal = itemView.findViewById(R.id.deliveredSeal);
            shortId = itemView.findViewById(R.id.shortId_cancelled);
            attempt1 = itemView.findViewById(R.id.attempt1);
            attempt2 = itemView.findViewById(R.id.attempt2);
            attempt3 = itemView.findViewById(R.id.attempt3);
            late_icon = itemView.findViewById(R.id.late_icon);
            cancelled_by = itemView.findViewById(R.id.cancelled_by);

            //Disable all RadioButton
            attempt1.setEnabled(false);
            attempt2.setEnabled(false);
            attempt3.setEnabled(false);
            // The late icon and the canceller label start hidden. onBindViewHolder shows them when
            // a payload calls for it.
            late_icon.setVisibility(View.INVISIBLE);
            cancelled_by.setVisibility(View.INVISIBLE);

            // A row tap here only logs the adapter position. The card listener set in
            // onBindViewHolder does the navigation.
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
