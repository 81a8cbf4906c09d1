/*
 * Binds a list of delivery payloads to card rows in a RecyclerView, filling each card's customer,
 * merchant, order, address, cash-on-delivery and attempt views from the payload's nested metadata.
 * The constructor reads a stored PIN from the ProfileInfo table of a local SQLite database, and
 * hands off to the helper when the list is empty. onBindViewHolder fills each field in its own try
 * block, so one missing nested object affects only that field. Date-based icons compare payload
 * dates with the date captured when the adapter was built. The call button dials the client number
 * on return rows and the customer number otherwise, after checking the CALL_PHONE permission.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassStartedList.Payload;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterRedList extends RecyclerView.Adapter<AdapterRedList.MyViewHolder> {

    /**
     * Held by reference and never copied; loadNewData replaces it, and both getItemCount and
     * getPayload treat null the same as an empty list.
     */
    private List<Payload> payloads;
    private Context mContext;
    private static final String TAG="AdapterStartedDeliveryL";
    private static final int REQUEST_CALL = 1;
    /**
     * Captured once, when the adapter is built, in dd/MM/yyyy form. Rows compare against that day
     * even if the adapter outlives midnight, and payload dates matched against it with equals must
     * use the same form to ever match.
     */
    private String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    /**
     * Set from the fifth column of the first ProfileInfo row in the constructor; stays null when
     * that table has no rows.
     */
    String pin;
    /**
     * Built during field initialization, which runs before the constructor body assigns mContext.
     */
    Helper helper = new Helper(mContext);


    public AdapterRedList(Context context, List<Payload> payloadListing) {
        mContext = context;
        payloads = payloadListing;

        // An empty list calls the helper's empty-dashboard handling. A null list throws
        // NullPointerException at isEmpty, which the catch below turns into a warning toast and a
        // fresh DashboardActivity; construction then continues with the null list.
        try{if (payloadListing.isEmpty()){
            helper.ifDashboard2Empty(mContext);
        }}
        catch (NullPointerException error){
            error.printStackTrace();
            Toasty.warning(mContext, "\u0995\u09bf\u099b\u09c1\u0987 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
            Intent dashboard = new Intent(mContext, DashboardActivity.class);
            // Needed because mContext need not be an Activity, and starting an activity from a
            // non-Activity context without a new task throws.
            dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(dashboard);
        }


        // Opens the database named SQLite in the app's private storage, creating the file if
        // absent. The query that follows throws if no ProfileInfo table exists.
        SQLiteDatabase db = mContext.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE,null);
        Cursor cursor = db.rawQuery("SELECT * FROM ProfileInfo",null);

        // Only the first row is read, and columns are taken by index, so reordering the table's
        // columns changes what pin holds.
        if (cursor.moveToFirst()) {
            Integer id = cursor.getInt(1);
            pin = cursor.getString(4);
        }
        // Cursor and database are both closed before the constructor returns, so the adapter keeps
        // no open handle between binds.
        cursor.close();
        db.close();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Log.d(TAG, "onCreateViewHolder: new view required");
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_red_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // An empty name falls back to Customer just as a null one does. Like every block below, a
        // null anywhere along this getter chain is caught here, so the rest of the row still
        // binds.
        try {
            holder.name.setText(payloads.get(position).getMetadata().getCustomer().getName());
            if (holder.name.getText().length() == 0){
                holder.name.setText("Customer");
            }
        }
        catch (NullPointerException error){
            holder.name.setText("Customer");
            error.printStackTrace();
        }

        try {
            holder.merchantName.setText(payloads.get(position).getClientName());
        }
        catch (NullPointerException error){
            holder.merchantName.setText("Null");
            error.printStackTrace();
        }

        try {
            holder.note.setText(payloads.get(position).getMetadata().getDeliveryNote());
        }
        catch (NullPointerException error){
            holder.note.setText("");
            error.printStackTrace();
        }
        try {
            // String concatenation turns a null client id or id into the text null rather than
            // throwing, so this catch fires only when the payload or an earlier link is null. A
            // failure here also skips the agent text.
            holder.orderId.setText(payloads.get(position).getClientId() + "."+
                    payloads.get(position).getId());
            holder.agent.setText(payloads.get(position).getAgent());
        }
        catch (NullPointerException error){
            holder.orderId.setText("");
            error.printStackTrace();
        }
        try {
            holder.shortId.setText(payloads.get(position).getShortId());
        }
        catch (NullPointerException error){
            holder.shortId.setText("");
            error.printStackTrace();
        }

        try{
            holder.phone.setText(payloads.get(position).getMetadata().getCustomer().getPhone());
        }catch (NullPointerException error) {
            holder.phone.setText("");
            error.printStackTrace();
        }

        try{
            holder.clientPhoneNo.setText(payloads.get(position).getClientNumber());
        }catch (NullPointerException error) {
            holder.clientPhoneNo.setText("");
            error.printStackTrace();
        }

        try{
            // The catch does nothing, so when this chain fails a recycled row keeps the started
            // date from the order it showed before.
            holder.startedDate.setText(payloads.get(position).getMetadata().getDeliveryStartedDate());
        }catch (NullPointerException error) {}

        try{
            // Picks the address form from which parts are present. With first line A, second line
            // B and city C the text is A, B, C. With B null it is A, C. With C null it is just A,
            // even when B is present.
            if (payloads.get(position).getMetadata().getCustomer().getAddress().getCity()!=null &&
                    payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine()!=null)
            {
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine() + ", " +
                        payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine() + ", " +
                        payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            }
            else if (payloads.get(position).getMetadata().getCustomer().getAddress().getCity()!= null){

                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine() + ", " +
                        payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            }
            else {

                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine());
            }
        }

        catch (NullPointerException error){
                holder.address.setText("");
        }
        try{
            // The start icon shows only when the latest delivery start equals today's dd/MM/yyyy
            // string. The empty catch leaves visibility as the row's previous binding set it.
            if (payloads.get(position).getMetadata().getLatest_delivery_start().equals(date)){
                holder.start_icon.setVisibility(View.VISIBLE);
            }else {
                holder.start_icon.setVisibility(View.INVISIBLE);
            }
        }catch (NullPointerException error){}

            try{
                // Return rows replace the customer address set above with the client address. The
                // Return text also drives the hiding at the end of this method and which number
                // the call button dials.
                if (payloads.get(position).getState().getReturn_started() == 1){
                    holder.returnOrNot.setText("Return");
                    holder.address.setText(payloads.get(position).getClientAddress());
                    }else {
                    holder.returnOrNot.setText("");
                    }

                }

            catch (NullPointerException error){
                holder.returnOrNot.setText("");
            }

            try{
                // Same-day match against the missed-call date. Unlike the start icon, a missing
                // missed-call record hides the icon, so recycled rows do not keep it.
                if (payloads.get(position).getMetadata().getMissed_call().getMissed_date().equals(date)){
                    holder.missed_icon.setVisibility(View.VISIBLE);
                }else {
                    holder.missed_icon.setVisibility(View.INVISIBLE);
                }
            }catch (NullPointerException error){
                holder.missed_icon.setVisibility(View.INVISIBLE);
            }

        // Needs at least 10 characters in yyyy-MM-dd form, so yyyy-MM-ddTHH:mm is cut to
        // yyyy-MM-dd. A shorter string raises IndexOutOfBoundsException, which this catch also
        // handles.
        try{
            String s = payloads.get(position).getMetadata().getDeliveryDate();
            StringBuffer deliveryDate = new StringBuffer(10).append(s, 0, 10);


            // Today is formatted and then parsed with the same pattern as the delivery date, so
            // both Dates fall at midnight and compare by day only.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date orderDate = myFormat.parse(deliveryDate.toString());
            Date today = myFormat.parse(currentDate);

            // The late icon shows only when the delivery date is after today; the same day or an
            // earlier day hides it. Any failure shows a generic Error toast and leaves the icon as
            // it was.
            if (orderDate.compareTo(today) == 0){
                holder.late_icon.setVisibility(View.INVISIBLE);
            }
            else if (orderDate.compareTo(today) > 0) {
                holder.late_icon.setVisibility(View.VISIBLE);
            } else {
                holder.late_icon.setVisibility(View.INVISIBLE);
            }

        }

        catch (NullPointerException | ParseException | IndexOutOfBoundsException error){
            Toast.makeText(mContext,"Error",Toast.LENGTH_LONG).show();
        }
        try{
            // Checked buttons equal the attempt count, minus one when the miss was today. For
            // example, 1 gives one button or none, 2 gives two or one, and 3 gives three or two.
            // More than 3 checks all three regardless. All three are cleared first, so a
            // recycled row keeps no checks from its previous order.
            holder.attempt1.setChecked(false);
            holder.attempt2.setChecked(false);
            holder.attempt3.setChecked(false);
            // Independently of the checks, a miss recorded today makes the late icon visible,
            // overriding the date comparison above. Zero attempts hides it, and so does a null
            // along the chain, including a null missed date when attempts are one or more.
            if (payloads.get(position).getMetadata().getAttempts().getAttempt() >= 1) {
                if (payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)){
                    holder.late_icon.setVisibility(View.VISIBLE);
                }
                if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 1 &&
                        !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {
                    holder.attempt1.setChecked(true);

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt()== 1 &&
                        payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt()== 2 &&
                        !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt()== 2 &&
                        payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {
                    holder.attempt1.setChecked(true);

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt()== 3 &&
                        !payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt() == 3 &&
                        payloads.get(position).getMetadata().getAttempts().getMissed_date().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);

                } else if (payloads.get(position).getMetadata().getAttempts().getAttempt() > 3) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);
                }

            }
                else {
                holder.late_icon.setVisibility(View.INVISIBLE);
                }


        }
        catch (NullPointerException error){
                holder.late_icon.setVisibility(View.INVISIBLE);

        }


        try{
            // The amount gets a fixed prefix character. A null payment or metadata falls back to
            // that prefix followed by 0.
            holder.codAmount.setText("\u09f3 " + payloads.get(position).getMetadata().getPayment().getCodInvoiceAmount());
        }catch (NullPointerException error) {
            holder.codAmount.setText("\u09f3 0");
        }

        try{
            // Must run after every icon step above. Return rows hide all three attempt buttons and
            // both the late and missed icons, whatever was set before. Other rows show the attempt
            // buttons but keep the icon visibility chosen earlier.
            if(holder.returnOrNot.getText().equals("Return"))
            {
                holder.attempt1.setVisibility(View.INVISIBLE);
                holder.attempt2.setVisibility(View.INVISIBLE);
                holder.attempt3.setVisibility(View.INVISIBLE);
                holder.late_icon.setVisibility(View.INVISIBLE);
                holder.missed_icon.setVisibility(View.INVISIBLE);
            }
            else {
                holder.attempt1.setVisibility(View.VISIBLE);
                holder.attempt2.setVisibility(View.VISIBLE);
                holder.attempt3.setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException error){}

        // A new listener is set on every bind, replacing the one from the row's previous order. It
        // reads the holder's views when clicked, not the payload, so it dials whatever number the
        // row shows at that moment.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }

            private void makePhoneCall() {

                try
                {
                    // Return rows dial the client number and all other rows dial the customer
                    // number. An empty number in either case shows a warning instead of calling.
                    if(holder.returnOrNot.getText().equals("Return"))
                    {
                        if(holder.clientPhoneNo.getText().length() > 0)
                        {
                            String dial = "tel:" + holder.clientPhoneNo.getText();
                            // Without CALL_PHONE granted, it shows a warning and returns without
                            // starting a call. No permission request is made from here.
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                Toasty.warning(mContext, "\u0995\u09b2 \u09aa\u09be\u09b0\u09ae\u09bf\u09b6\u09a8 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
                                return;
                            }
                            else
                            {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why the permission is checked first. NEW_TASK
                                // is needed for the same reason as in the constructor.
                                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(call);
                            }
                        }
                        else
                        {
                            Toasty.warning(mContext, "\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    else
                    {
                        if (holder.phone.getText().length() > 0) {
                            String dial = "tel:" + holder.phone.getText();
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                Toasty.warning(mContext, "\u0995\u09b2 \u09aa\u09be\u09b0\u09ae\u09bf\u09b6\u09a8 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
                                return;
                            } else {
                                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(call);
                            }
                        } else {
                            Toasty.warning(mContext, "\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }
                catch (Exception error){
                    // Any other failure, such as no app able to handle the intent, shows the
                    // exception message and then the same warning used for a missing number.
                    error.printStackTrace();
                    Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_LONG).show();
                    Toasty.warning(mContext, "\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return ((payloads != null && payloads.size() != 0)? payloads.size() : 0);
    }

    /**
     * Replaces the list of payloads and refreshes the view
     * @param newpayloads: The new list of payload to use
     */

    void loadNewData(List<Payload> newpayloads)
    {
        // notifyDataSetChanged rebinds every visible row, because no per-item change information
        // is given. The captured date field is not refreshed here.
        payloads = newpayloads;
        notifyDataSetChanged();
    }

    public Payload getPayload(int position)
    {
        // Returns null for a null or empty list. For a non-empty list, an out-of-range position
        // still throws from List.get.
        return ((payloads != null && payloads.size() != 0)? payloads.get(position) : null);
    }

    /**
     * Caches one row's views so binding does not repeat findViewById; a recycled holder keeps
     * whatever state its last bind left.
     */
    static  class MyViewHolder extends RecyclerView.ViewHolder{
        private static final String TAG="MyViewHolder";
        TextView name = null;
        TextView phone = null;
        TextView merchantName = null;
        TextView note = null;
        TextView orderId = null;
        CardView cardView = null;
        TextView codAmount = null;
        TextView startedDate = null;
        Button call = null;
        TextView shortId = null;
        TextView returnOrNot = null;
        TextView clientPhoneNo = null;
        TextView address = null;
        TextView agent = null;
        RadioButton attempt1;
        RadioButton attempt2;
        RadioButton attempt3;
        ImageView missed_icon;
        ImageView late_icon;
        ImageView start_icon;

        /**
         * Looks up every view once, when the row is inflated. A missing id in the layout leaves
         * that field null and makes the setters below throw.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.recycler_name);
            phone = itemView.findViewById(R.id.phone);
            merchantName = itemView.findViewById(R.id.clientName);
            note = itemView.findViewById(R.id.note);
            orderId = itemView.findViewById(R.id.orderId);
            cardView = itemView.findViewById(R.id.recycler_red);
            codAmount = itemView.findViewById(R.id.cod);
            call =  itemView.findViewById(R.id.call);
            shortId = itemView.findViewById(R.id.shortId);
            returnOrNot = itemView.findViewById(R.id.returnOrNot);
            clientPhoneNo = itemView.findViewById(R.id.clientPhoneNo);
            address = itemView.findViewById(R.id.address);
            attempt1 = itemView.findViewById(R.id.attempt1);
            attempt2 = itemView.findViewById(R.id.attempt2);
            attempt3 = itemView.findViewById(R.id.attempt3);
            missed_icon = itemView.findViewById(R.id.missed_icon);
            late_icon = itemView.findViewById(R.id.late_icon);
            start_icon = itemView.findViewById(R.id.start_icon);
            agent = itemView.findViewById(R.id.agent);

            // Attempt buttons are disabled so the user cannot toggle them; they only display the
            // count set during binding. The three icons start hidden until binding decides.
            attempt1.setEnabled(false);
            attempt2.setEnabled(false);
            attempt3.setEnabled(false);
            late_icon.setVisibility(View.INVISIBLE);
            missed_icon.setVisibility(View.INVISIBLE);
            start_icon.setVisibility(View.INVISIBLE);

            // A row click only logs its adapter position and starts no other action.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("RecyclerView", "onClick\uff1a"+getAdapterPosition());

                }
            });

        }
        public interface OnNoteListener {

            void onNoteClick(int position);
            void onPhoneCallClick();
        }


    }
}
