/*
 * Binds a list of started-delivery records to RecyclerView cards and turns each record's flags and
 * dates into a status label, icons and attempt markers. The constructor fixes today's date as a
 * dd/MM/yyyy string and reads the PIN from the first ProfileInfo row. onBindViewHolder fills the
 * views first and then attaches click handlers. Those handlers read the bound view state (label
 * text, icon visibility, checked markers) rather than the record, so they depend on the binding
 * order above them. Card taps open one of several activities, or a confirmation dialog, depending
 * on that state; other controls open a call dialog, a label-image dialog and a tracking WebView.
 * getItemCount also computes a percentage over the list and writes it to a one-row LeaderBoard
 * table every time it is called.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDelivery;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State shared by all bindings: the date string, the PIN, spinnerPosition and dashboard are set
 * once in the constructor and read inside every click handler created in onBindViewHolder.
 */
public class AdapterStartedDeliveryList extends RecyclerView.Adapter<AdapterStartedDeliveryList.MyViewHolder> {
    private static final int REQUEST_CALL = 1;
    private static final String TAG = "AdapterStartedDeliveryL";
    private Context mContext;
    private List<StartedDelivery> startedDeliveries;
    /**
     * Holds the label-image dialog most recently shown; each tap on a label image replaces it with
     * a new dialog.
     */
    AlertDialog labelDialog;
    /**
     * Only the value 0 lets a card tap open a delivery screen; any other value makes the card show
     * an error toast instead.
     */
    private int spinnerPosition;
    /**
     * dashboard is compared against the string "false" in the call dialog to hide the courier call
     * row. date is today in dd/MM/yyyy, compared by string equality against record date fields, so
     * those fields only match if they use the same format.
     */
    private String dashboard ="false",date;
    /**
     * Opened, written and closed inside getItemCount on each call.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Taken from column 4 of the first ProfileInfo row; it stays null if that table has no rows,
     * and is passed on as the "PIN" extra.
     */
    String pin;
    /**
     * Used by the constructor for the empty-list case and by onBindViewHolder to push the order
     * count to the dashboard.
     */
    Helper helper=new Helper(this.mContext);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: new view required");
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_started_delivery,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Today's date is captured once here, so a list kept open past midnight keeps comparing
     * records against the day it was built.
     */
    public AdapterStartedDeliveryList(Context context, List<StartedDelivery> startedDeliveries, int spinnerPosition, String dashboard) {
        date = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault()).format(new Date());
        this.mContext=context;
        this.startedDeliveries=startedDeliveries;
        this.spinnerPosition=spinnerPosition;
        this.dashboard=dashboard;
        // An empty list is handed to the helper. A null list throws NullPointerException on
        // isEmpty, which shows a warning toast and opens DashboardActivity; construction then
        // continues to the profile query.
        try{
            if(startedDeliveries.isEmpty()){
                helper.ifDashboard2Empty(context);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            Toasty.warning(context,"\u0995\u09bf\u099b\u09c1\u0987 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
            Intent intent=new Intent(context,DashboardActivity.class);
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Opens the private database named "SQLite" (creating it if absent) and reads every
        // ProfileInfo row, but only the first row is used.
        Cursor resultSet = context.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null).rawQuery("SELECT * FROM ProfileInfo",null);

        if(resultSet.moveToFirst()){
            Integer courierId=resultSet.getInt(1);
            pin = resultSet.getString(4);

        }
        resultSet.close();
    }

    /**
     * Caches the card's views and sets their neutral state; onBindViewHolder later overwrites
     * text, visibility and checked state for each record.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private static final String TAG = "MyViewHolder";

        TextView name=null;
        TextView phone=null;
        TextView merchantName=null;
        TextView note=null;
        TextView orderId=null;
        CardView cardView=null;
        TextView codAmount=null;
        TextView startedDate=null;
        Button call=null;
        TextView shortId=null;
        TextView returnOrNot=null,clientPhoneNo,address;
        ImageView missed_icon,late_icon,start_icon,label2,three_dot;
        RadioButton attempt1,attempt2,attempt3;
        TextView courierPhoneNo,clientId;




        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.name=itemView.findViewById(R.id.recycler_name);
            this.phone=itemView.findViewById(R.id.phone);
            this.merchantName=itemView.findViewById(R.id.clientName);
            this.note=itemView.findViewById(R.id.note);
            this.orderId=itemView.findViewById(R.id.orderId);
            this.cardView=itemView.findViewById(R.id.recycler_delivery_started);
            this.codAmount=itemView.findViewById(R.id.cod);
            this.call=itemView.findViewById(R.id.call);
            this.shortId=itemView.findViewById(R.id.shortId);
            this.returnOrNot=itemView.findViewById(R.id.returnOrNot);
            this.clientPhoneNo=itemView.findViewById(R.id.clientPhoneNo);
            this.address=itemView.findViewById(R.id.address);
            this.attempt1=itemView.findViewById(R.id.attempt1);
            this.attempt2=itemView.findViewById(R.id.attempt2);
            this.attempt3=itemView.findViewById(R.id.attempt3);
            this.missed_icon=itemView.findViewById(R.id.missed_icon);
            this.late_icon=itemView.findViewById(R.id.late_icon);
            this.start_icon=itemView.findViewById(R.id.start_icon);
            this.label2=itemView.findViewById(R.id.label2);
            this.three_dot=itemView.findViewById(R.id.three_dot);
            this.courierPhoneNo=itemView.findViewById(R.id.courierPhoneNo);
            this.clientId=itemView.findViewById(R.id.clientId);


            // The attempt radio buttons are disabled so the user cannot toggle them; they only
            // display the attempt count set in onBindViewHolder.
            attempt1.setEnabled(false);
            attempt2.setEnabled(false);
            attempt3.setEnabled(false);
            // The icons start hidden; each binding decides whether they become visible.
            late_icon.setVisibility(View.INVISIBLE);
            missed_icon.setVisibility(View.INVISIBLE);
            start_icon.setVisibility(View.INVISIBLE);
            // These views are hidden yet still receive text during binding, because the call
            // dialog, the image URL, the tracking URL and the intents read their text back.
            shortId.setVisibility(View.INVISIBLE);
            phone.setVisibility(View.INVISIBLE);
            clientPhoneNo.setVisibility(View.INVISIBLE);
            courierPhoneNo.setVisibility(View.INVISIBLE);

            // A tap on the whole item only logs its adapter position; navigation is handled by the
            // listener set on cardView during binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("RecyclerView", "onClick\uff1a"+getAdapterPosition());
                }
            });







        }

        public interface OnNoteListener{
            void onNoteClick(int position);

            void onPhoneCallClick();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterStartedDeliveryList.MyViewHolder holder, int position) {
        int orderCount=startedDeliveries.size();
        // Called on every bind with the full list size, not the position, so the dashboard sees
        // the same count each time.
        helper.setDashBoardData2(orderCount,mContext);


        try {
            holder.name.setText(startedDeliveries.get(position).getCustomerName());
            // An empty customer name is replaced with "Customer", and the same default is used
            // when the lookup throws.
            if(holder.name.getText().length()==0){
                holder.name.setText("Customer");
            }
        }catch (NullPointerException e){
            holder.name.setText("Customer");
            e.printStackTrace();
        }


        try {
            holder.merchantName.setText(startedDeliveries.get(position).getClientName());
        }catch (NullPointerException e){
            holder.merchantName.setText("Null");
            e.printStackTrace();
        }
        try {
            // An empty note is hidden with GONE so it takes no space in the card; a null note
            // throws, is caught, and leaves the visibility from the previous binding.
            if(!startedDeliveries.get(position).getDeliveryNote().isEmpty()){
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(startedDeliveries.get(position).getDeliveryNote());
            }
            else{
                holder.note.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        try {
            // The displayed order id joins client id and record id with a dot, e.g. client id
            // "C12" and id 345 give "C12.345". The client id is also stored in its own view
            // because the exchange intents read it back as "CLIENTID".
            holder.orderId.setText(startedDeliveries.get(position).getClientId()+"."+startedDeliveries.get(position).getId());
            holder.clientId.setText(startedDeliveries.get(position).getClientId());
        }catch (NullPointerException e){
            holder.orderId.setText("");
            e.printStackTrace();
        }

        try {
            // The short id must be bound before the image load and the click handlers below, since
            // they build URLs and extras from this view's text.
            holder.shortId.setText(startedDeliveries.get(position).getShortId());
        }catch (NullPointerException e){
            holder.shortId.setText("");
            e.printStackTrace();
        }

        try{
            holder.phone.setText(startedDeliveries.get(position).getCustomerNumber());
        }catch (NullPointerException e){
            holder.phone.setText("");
            e.printStackTrace();
        }

        try{
            holder.clientPhoneNo.setText(startedDeliveries.get(position).getClientNumber());
        }catch (NullPointerException e){
            holder.clientPhoneNo.setText("");
            e.printStackTrace();
        }

        try{
            holder.courierPhoneNo.setText(startedDeliveries.get(position).getCourierNumber());
        }catch (NullPointerException e){
            holder.courierPhoneNo.setText("");
            e.printStackTrace();
        }

        try {
            holder.startedDate.setText(startedDeliveries.get(position).getDeliveryStartedDate());
        }catch (NullPointerException e){

        }

        try {
            // The address is composed from whichever parts are present: second line and city both
            // non-empty give "first, second, city"; only city gives "first, city"; otherwise just
            // the first line. A second line with an empty city is dropped. Example: "House 5",
            // "Road 2", "Town" gives "House 5, Road 2, Town". A null city or second line throws
            // and empties the address.
            if(!startedDeliveries.get(position).getCity().isEmpty() && !startedDeliveries.get(position).getSecondLine().isEmpty()){
                holder.address.setText(startedDeliveries.get(position).getFirstLine()+", " + startedDeliveries.get(position).getSecondLine()+", " + startedDeliveries.get(position).getCity());
            }
            else if(!startedDeliveries.get(position).getCity().isEmpty()){
                holder.address.setText(startedDeliveries.get(position).getFirstLine()+", "+startedDeliveries.get(position).getCity());
            }
            else{
                holder.address.setText(startedDeliveries.get(position).getFirstLine());

            }
        }catch(NullPointerException e){
            holder.address.setText("");
        }



        try {
            // The start icon marks a record whose latest delivery start equals today's date
            // string; its visibility later decides whether a card tap starts a delivery or
            // continues one.
            if(startedDeliveries.get(position).getLatest_delivery_start().equals(date)){
                holder.start_icon.setVisibility(View.VISIBLE);
            }
            else{
                holder.start_icon.setVisibility(View.INVISIBLE);
            }
        }catch(NullPointerException e){
        }

        try {
            // Only the first flag equal to 1 sets the label, in this priority: return, courier
            // drop, MGX, cash payment, exchange. The flags are boxed, so a null flag throws while
            // unboxing, and the label from the previous binding stays. The click handlers compare
            // this exact label text, so changing a label means changing those comparisons too.
            if(startedDeliveries.get(position).getReturn_started() == 1){
                holder.returnOrNot.setText("Return");
                // For a return, the address view shows the client's address instead of the
                // customer's, overwriting the address composed above.
                holder.address.setText(startedDeliveries.get(position).getClientAddress());

            }
            else if(startedDeliveries.get(position).getCourier_dropped() == 1){
                holder.returnOrNot.setText("Sundarban");

            }
            else if(startedDeliveries.get(position).getMgx_dropped() == 1){
                holder.returnOrNot.setText("MGX");
            }
            else if(startedDeliveries.get(position).getCash_payment() == 1){
                holder.returnOrNot.setText("Payment");
            }
            else if(startedDeliveries.get(position).getSet_to_exchange() == 1){
                holder.returnOrNot.setText("Exchange");
            }

            else{
                holder.returnOrNot.setText("");
            }
        }catch(NullPointerException e){

        }
        try{
            // The missed-call icon is shown only when the call-missed date equals today; a null
            // date hides it.
            if(startedDeliveries.get(position).getCallMissedDate().equals(date)){
                holder.missed_icon.setVisibility(View.VISIBLE);
            }
            else{
                holder.missed_icon.setVisibility(View.INVISIBLE);
            }
        }catch(NullPointerException e){
            holder.missed_icon.setVisibility(View.INVISIBLE);
        }

        try {
            // The first ten characters of the delivery date are parsed as yyyy-MM-dd, and the late
            // icon is shown only when that day is after today. Today or an earlier day hides it. A
            // date shorter than ten characters, a null date or a parse failure is caught and
            // leaves the icon unchanged.
            String eTime = startedDeliveries.get(position).getDeliveryDate();
            StringBuffer eDate = new StringBuffer(10).append(eTime, 0, 10);
            // Today is formatted and parsed back with the same pattern, so both Date values fall
            // at midnight and compareTo compares whole days only.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date orderDate = dayFormat.parse(eDate.toString());
            Date currentDate =dayFormat.parse(dateTime);
            if(orderDate.compareTo(currentDate)==0){
                holder.late_icon.setVisibility(View.INVISIBLE);
            }
            else if (orderDate.compareTo(currentDate) > 0){
                holder.late_icon.setVisibility(View.VISIBLE);
            }
            else{
                holder.late_icon.setVisibility(View.INVISIBLE);
            }

        }catch(NullPointerException | ParseException | IndexOutOfBoundsException e){

        }

        try {
            // Each attempt before today's is marked, and an attempt missed today is not marked.
            // Attempt 1 marks one button, or none if missed today; 2 marks two, or one; 3 marks
            // three, or two; above 3 marks all three. A delivery missed today also forces the late
            // icon on, overriding the date check above. A null missed date throws on equals and
            // the catch clears all markers and hides the late icon.
            if (startedDeliveries.get(position).getAttempt() >= 1) {
                if (startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.late_icon.setVisibility(View.VISIBLE);
                }
                if (startedDeliveries.get(position).getAttempt() == 1 && !startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);
                } else if (startedDeliveries.get(position).getAttempt() == 1 && startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(false);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);
                } else if (startedDeliveries.get(position).getAttempt() == 2 && !startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(false);
                } else if (startedDeliveries.get(position).getAttempt() == 2 && startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(false);
                    holder.attempt3.setChecked(false);
                } else if (startedDeliveries.get(position).getAttempt() == 3 && !startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);
                } else if (startedDeliveries.get(position).getAttempt() == 3 && startedDeliveries.get(position).getDeliveryMissedDate().equals(date)) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(false);
                }
                else if (startedDeliveries.get(position).getAttempt() >3) {
                    holder.attempt1.setChecked(true);
                    holder.attempt2.setChecked(true);
                    holder.attempt3.setChecked(true);

                }
            }
            else {
                // No attempts yet: all markers are cleared and the late icon is hidden, overriding
                // the date-based check above.
                holder.attempt1.setChecked(false);
                holder.attempt2.setChecked(false);
                holder.attempt3.setChecked(false);
                holder.late_icon.setVisibility(View.INVISIBLE);
            }
        }catch (NullPointerException e){
            holder.attempt1.setChecked(false);
            holder.attempt2.setChecked(false);
            holder.attempt3.setChecked(false);
            holder.late_icon.setVisibility(View.INVISIBLE);
        }
        try{
            // The amount is shown after a currency symbol and a space; a null record falls back to
            // the symbol followed by 0.
            holder.codAmount.setText("\u09f3 "+startedDeliveries.get(position).getCodInvoiceAmount());
        }catch (NullPointerException e){
            holder.codAmount.setText("\u09f3 0");


        }

        try{
            // This relies on the status label set above. Return and courier-drop cards hide the
            // attempt markers and both icons; every other label shows the markers and keeps the
            // icon visibility already computed.
            if(holder.returnOrNot.getText().equals("Return") || holder.returnOrNot.getText().equals("Sundarban")){
                holder.attempt1.setVisibility(View.INVISIBLE);
                holder.attempt2.setVisibility(View.INVISIBLE);
                holder.attempt3.setVisibility(View.INVISIBLE);
                holder.late_icon.setVisibility(View.INVISIBLE);
                holder.missed_icon.setVisibility(View.INVISIBLE);
            }
            else{
                holder.attempt1.setVisibility(View.VISIBLE);
                holder.attempt2.setVisibility(View.VISIBLE);
                holder.attempt3.setVisibility(View.VISIBLE);
            }

        }catch (NullPointerException e){

        }




        //ImageView
        try{
            // The label image URL is built from the bound short-id text. Picasso loads it
            // asynchronously into label2, so the image may appear after binding returns.
            String IMG_URL ="https://intake-images.example/img/intakes/"+holder.shortId.getText()+".jpg";

            Picasso.get().load(IMG_URL).into(holder.label2);
        }catch (NullPointerException e){

        }

        // Tapping the label image opens a cancelable dialog that loads the same image into a
        // larger view.
        holder.label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the tapped view's root context, which belongs to the
                // window that shows the list; the layout is inflated through mContext.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setCancelable(true);

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_payloads_label,null);


                ImageView imageView = view.findViewById(R.id.label);
                String IMG_URL ="https://intake-images.example/img/intakes/"+holder.shortId.getText()+".jpg";

                Picasso.get().load(IMG_URL).into(imageView);


                builder.setView(view);
                labelDialog=builder.create();

                labelDialog.show();
            }
        });

        // These three values are copied from the views when the listener is created during this
        // bind, after the views were filled. The casts assume getText returns a String for text
        // set from Strings. A later rebind creates a new listener with new values.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            String name = (String) holder.name.getText();
            String orderId = (String) holder.orderId.getText();
            String shortId = (String) holder.shortId.getText();

            @Override
            public void onClick(View v) {
                // Routing order: Return goes to ReturnDoneActivity, Sundarban to AddMemoActivity,
                // MGX to ProDoActivity. If none match, a visible late icon asks for confirmation
                // first, then a card not started today goes to StartDeliveryActivity, and anything
                // else goes to ProDoActivity. Payment and Exchange labels reach the last branches.
                if (spinnerPosition == 0) {
                    if (holder.returnOrNot.getText().equals("Return")) {
                        Intent intent = new Intent(mContext, ReturnDoneActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ClientName", holder.merchantName.getText());
                        intent.putExtra("CustomerName", name);
                        intent.putExtra("OrderNo", orderId);
                        intent.putExtra("CodAmount", holder.codAmount.getText());
                        intent.putExtra("ClientPhoneNumber", holder.clientPhoneNo.getText());
                        intent.putExtra("shortid", shortId);
                        mContext.startActivity(intent);
                    } else if(holder.returnOrNot.getText().equals("Sundarban")){
                        Intent intent = new Intent(mContext, AddMemoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("CustomerName", name);
                        intent.putExtra("OrderNo", orderId);
                        intent.putExtra("CodAmount", holder.codAmount.getText());
                        intent.putExtra("mobileNo", holder.phone.getText());
                        intent.putExtra("shortid", shortId);
                        mContext.startActivity(intent);
                    }
                    else if(holder.returnOrNot.getText().equals("MGX")){
                        Intent intent = new Intent(mContext, ProDoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("CustomerName", name);
                        intent.putExtra("OrderNo", orderId);
                        intent.putExtra("CodAmount", holder.codAmount.getText());
                        intent.putExtra("mobileNo", holder.phone.getText());
                        intent.putExtra("shortid", shortId);
                        // The MGX branch does not pass the PIN; ProDoActivity receives the "MGX"
                        // flag and the address instead.
                        intent.putExtra("MGX",true);
                        intent.putExtra("address",holder.address.getText());
                        mContext.startActivity(intent);
                    }
                    else if(holder.late_icon.getVisibility()==View.VISIBLE){
                        // The card is late and has not been started today: after the user
                        // confirms, the start flow opens with the PIN.
                        if(holder.start_icon.getVisibility()==View.INVISIBLE){
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                            builder.setTitle("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c1\u09a8!");
                            builder.setMessage("\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09c2\u09b0\u09cd\u09ac\u09c7\u09b0 \u09a6\u09c7\u09df\u09be \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af\u09be\u09a8\u09c1\u09b8\u09be\u09b0\u09c7 \u09aa\u09be\u09b0\u09cd\u09b8\u09c7\u09b2\u099f\u09bf \u0986\u099c \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09c0 \u09b9\u0993\u09df\u09be\u09b0 \u0995\u09a5\u09be \u09a8\u09df! \u09a4\u09ac\u09c1\u0993 \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09c0 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?");
                            builder.setPositiveButton("\u09b9\u09cd\u09af\u09be \u099a\u09be\u0987", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, StartDeliveryActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("PIN", pin);
                                    intent.putExtra("CustomerName", name);
                                    intent.putExtra("OrderNo", orderId);
                                    intent.putExtra("CodAmount", holder.codAmount.getText());
                                    intent.putExtra("mobileNo", holder.phone.getText());
                                    intent.putExtra("shortid", shortId);
                                    mContext.startActivity(intent);
                                }
                            });
                            // A null listener on the negative button just closes the dialog
                            // without further action.
                            builder.setNegativeButton("\u09a8\u09be", null);
                            builder.show();
                        }
                        else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                            builder.setTitle("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c1\u09a8!");
                            builder.setMessage("\u09aa\u09be\u09b0\u09cd\u09b8\u09c7\u09b2\u099f\u09bf \u0986\u099c\u0987 \u09a1\u09c7\u099f \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u09b9\u09df\u09c7\u099b\u09c7! \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09c0 \u09b8\u09ae\u09cd\u09aa\u09c2\u09b0\u09cd\u09a3 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?");
                            builder.setPositiveButton("\u09b9\u09cd\u09af\u09be \u099a\u09be\u0987", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, ProDoActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("PIN", pin);
                                    intent.putExtra("CustomerName", name);
                                    intent.putExtra("OrderNo", orderId);
                                    intent.putExtra("CodAmount", holder.codAmount.getText());
                                    intent.putExtra("mobileNo", holder.phone.getText());
                                    intent.putExtra("ClientsMobileNo", holder.clientPhoneNo.getText());
                                    intent.putExtra("shortid", shortId);
                                    intent.putExtra("address",holder.address.getText());
                                    if(holder.returnOrNot.getText().equals("Exchange")){
                                        intent.putExtra("EXCHANGE",true);
                                        intent.putExtra("CLIENTID",holder.clientId.getText());
                                    }

                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("\u09a8\u09be", null);
                            builder.show();
                        }

                    }
                    else if (holder.start_icon.getVisibility()==View.INVISIBLE){
                        // The card is not late and was not started today, so the start flow opens
                        // directly with no confirmation.
                        try{
                            Intent intent = new Intent(mContext, StartDeliveryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("CustomerName", name);
                            intent.putExtra("OrderNo", orderId);
                            intent.putExtra("CodAmount", holder.codAmount.getText());
                            intent.putExtra("mobileNo", holder.phone.getText());
                            intent.putExtra("shortid", shortId);

                            mContext.startActivity(intent);
                        }catch(NullPointerException e){
                            Intent intent = new Intent(mContext, StartDeliveryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("PIN", pin);
                            intent.putExtra("CustomerName", name);
                            intent.putExtra("OrderNo", orderId);
                            intent.putExtra("CodAmount", holder.codAmount.getText());
                            intent.putExtra("mobileNo", holder.phone.getText());
                            intent.putExtra("shortid", shortId);
                            mContext.startActivity(intent);
                        }

                    }

                     else {
                        // The card was started today and is not late: ProDoActivity opens with
                        // extras taken from the bound views.
                        Intent intent = new Intent(mContext, ProDoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("PIN", pin);
                        intent.putExtra("CustomerName", name);
                        intent.putExtra("OrderNo", orderId);
                        intent.putExtra("CodAmount", holder.codAmount.getText());
                        intent.putExtra("mobileNo", holder.phone.getText());
                        intent.putExtra("ClientsMobileNo", holder.clientPhoneNo.getText());
                        intent.putExtra("shortid", shortId);
                        intent.putExtra("address",holder.address.getText());
                        // "iSMissedCallToday" is added when the missed-call icon was shown for
                        // this record.
                        if(holder.missed_icon.getVisibility()==View.VISIBLE){
                            intent.putExtra("iSMissedCallToday",true);
                        }
                        // attempt2 is checked only for two or more counted attempts (see the
                        // marker table above), and that state sets "isThirdDay".
                        if(holder.attempt2.isChecked()){
                            intent.putExtra("isThirdDay",true);
                        }
                         if(holder.returnOrNot.getText().equals("Exchange")){
                             intent.putExtra("EXCHANGE",true);
                             intent.putExtra("CLIENTID",holder.clientId.getText());
                         }
                        mContext.startActivity(intent);
                    }
                }

                else{
                    // Any spinner position other than 0 blocks opening a delivery and shows this
                    // error toast instead.
                    Toasty.error(mContext, "\u09b9\u09be\u09ac \u09ae\u09c7\u09ae\u09cd\u09ac\u09be\u09b0\u09a6\u09c7\u09b0 \u09a1\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09bf \u0995\u09b0\u09be\u09b0 \u09b8\u09c1\u09af\u09cb\u0997 \u09a8\u09c7\u0987!", Toast.LENGTH_LONG,true).show();
                }


            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the call dialog. Each button dials the number held in one of the hidden
                // phone views, and an empty view shows a warning toast instead.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());


                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_call,null);

                Button customer=view.findViewById(R.id.call_customer);
                Button merchants=view.findViewById(R.id.call_merchants);
                Button courier = view.findViewById(R.id.call_courier);
                View courierLine= view.findViewById(R.id.courier_line);
                RelativeLayout courierUI = view.findViewById(R.id.courier_call_ui);

                try{

                    // The courier row is hidden when dashboard is "false". A null dashboard throws
                    // on equals and the catch hides it too, so the row appears only for a non-null
                    // value other than "false".
                    if(dashboard.equals("false")){
                        courierLine.setVisibility(View.GONE);
                        courierUI.setVisibility(View.GONE);
                    }
                }catch(NullPointerException e){
                    courierLine.setVisibility(View.GONE);
                    courierUI.setVisibility(View.GONE);
                }

                customer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.phone.getText().length()>0){
                            // The dial string is a tel: URI built directly from the view text,
                            // e.g. "tel:" followed by the bound customer number.
                            String dial="tel:"+holder.phone.getText();
                            makePhoneCall(dial);
                        }
                        else{
                            Toasty.warning(mContext,"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
                        }
                    }


                });
                merchants.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.clientPhoneNo.getText().length()>0){
                            String dial="tel:"+holder.clientPhoneNo.getText();
                            makePhoneCall(dial);
                        }
                        else{
                            Toasty.warning(mContext,"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
                        }
                            }
                });

                courier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.courierPhoneNo.getText().length()>0){
                            String dial="tel:"+holder.courierPhoneNo.getText();
                            makePhoneCall(dial);
                        }
                        else{
                            Toasty.warning(mContext,"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
                        }
                    }
                });


                builder.setView(view);
                AlertDialog dialog = builder.create();

                dialog.show();
            }
            // Only checks the CALL_PHONE permission and never requests it: without the permission
            // a warning toast is shown and no call is placed. With it, ACTION_CALL starts the call
            // at once with no dialer confirmation. Any exception shows its message and a warning
            // toast.
            private void makePhoneCall(String dial){
                try{
                    if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                        Toasty.warning(mContext,"\u0995\u09b2 \u09aa\u09be\u09b0\u09ae\u09bf\u09b6\u09a8 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
                    }
                    else{
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    Toasty.warning(mContext,"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!",Toast.LENGTH_SHORT,true).show();
                }
            }
        });

        holder.three_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog that cannot be cancelled by tapping outside it; it closes only
                // through the Close button. The dialog hosts a themed WebView.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getRootView().getContext(),R.style.AppTheme));
                builder.setCancelable(false);
                final WebView webView=new WebView(new ContextThemeWrapper (v.getRootView().getContext(), R.style.AppTheme));
                // JavaScript is enabled and the tracking page is loaded with the bound short id as
                // a query parameter.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("https:\\parcel-tracking.example/rocket?id="+holder.shortId.getText()+"&s=1");
                // Overriding and returning true after loading the URL keeps every link inside this
                // WebView instead of handing it to another app.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                builder.setView(webView);
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: called");
        // -1 is kept for an empty or null list, so the stored row becomes -1 in that case.
        int successRate=-1;
        int size = 0;
        try {
            // A null or empty list counts as 0; the same expression is evaluated again for the
            // return value.
            size=startedDeliveries == null || startedDeliveries.size()==0 ?0 : startedDeliveries.size();
            Toast.makeText(mContext, size, Toast.LENGTH_LONG).show();

        }catch (Resources.NotFoundException e){
        }

        // Stores the share of postponed or missed deliveries (returns and courier drops excluded) in the LeaderBoard table
        if(size>=0){
            if(size!=0){
                // Starts at 100 and keeps that value only if the division below throws.
                successRate=100;
                int postponedOrMissed=0,returnsOrDrops=0;
                for (int j = 0; j < size; j++) {
                    try{
                        try{
                            String eTime = startedDeliveries.get(j).getDeliveryDate();
                            StringBuffer eDate = new StringBuffer(10).append(eTime, 0, 10);
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date orderDate = dayFormat.parse(eDate.toString());

                            // A record counts when its delivery day is after today, or when it was
                            // missed today and its return flag is null. This inner try keeps a bad
                            // or short date from skipping the return and drop count that follows.
                            if (dayFormat.parse(dateTime).compareTo(orderDate) < 0 || (startedDeliveries.get(j).getDeliveryMissedDate().equals(date) && startedDeliveries.get(j).getReturn_started() == null)) {
                                postponedOrMissed++;
                            }
                        }catch (ParseException | NullPointerException | IndexOutOfBoundsException e){

                        }
                        // The null checks come before unboxing, so a null flag simply does not
                        // count instead of throwing.
                        if ((startedDeliveries.get(j).getReturn_started() != null && startedDeliveries.get(j).getReturn_started() == 1)
                                || (startedDeliveries.get(j).getCourier_dropped() != null && startedDeliveries.get(j).getCourier_dropped() == 1)) {
                            returnsOrDrops++;
                        }

                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }
                }

                try{
                    // Integer percentage of the non-return, non-drop records. Example: size 10, 2
                    // returns or drops and 4 counted records give 4*100/8 = 50, and 3 of 8 give 37
                    // after truncation. If every record is a return or drop the divisor is 0; the
                    // ArithmeticException is caught and the value stays 100.
                    successRate = (postponedOrMissed*100)/(size-returnsOrDrops);
                }catch(ArithmeticException e){

                }
            }
            // Creates the table if needed and always writes row id 1, so the table holds a single
            // row that each call replaces.
            sqLiteDatabase = mContext.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LeaderBoard (_id Integer Primary Key,successRate Integer);");
            // The value is inserted as a quoted string into an Integer column; SQLite's column
            // affinity stores numeric text like "50" as an integer.
            String sql = "INSERT or REPLACE INTO LeaderBoard VALUES (1,'"+successRate+"');";
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();
        }
        // The same size rule as above: 0 for a null or empty list, otherwise the list size.
        return startedDeliveries == null || startedDeliveries.size()==0 ?0 : startedDeliveries.size();

    }


    /**
     * Returns null for a null or empty list; otherwise an out-of-range position throws
     * IndexOutOfBoundsException from List.get.
     */
    public StartedDelivery getPayload(int payloadPosition) {
        return startedDeliveries == null || startedDeliveries.size() == 0 ? null : startedDeliveries.get(payloadPosition);

    }
}
