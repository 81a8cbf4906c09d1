/*
 * Binds completed deliveries to cards in a RecyclerView and, on a card tap, opens either an
 * undo-delivery dialog or a call dialog. The constructor checks the list up front.
 * onBindViewHolder fills each card from the nested Payload metadata, with a fallback for each
 * field, then reads the ProfileInfo row from the local SQLite database into the adapter-wide
 * accounting, dashboard and pin fields. Every card shares those fields, so a click uses whatever
 * the most recent bind loaded, and the accounting flag decides which dialog appears. loadNewData
 * swaps the list and redraws every row.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassDoneList.Payload;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterDoneDeliveryList extends RecyclerView.Adapter<AdapterDoneDeliveryList.MyViewHolder> {
    private static final String TAG = "AdapterDoneDeliveryL";
    /**
     * Replaced wholesale by loadNewData; getItemCount and getPayload treat a null list as empty.
     */
    private List<Payload> payloads;
    private Context mContext;
    /**
     * Both flags start as "false" and are compared as strings, so only the exact text "true"
     * counts as set; a bind that finds no ProfileInfo row leaves the previous values in place.
     */
    private String accounting = "false";
    private String dashboard = "false";
    SQLiteDatabase sqLiteDatabase;
    /**
     * Sent with the undo request; stays null until a bind reads a ProfileInfo row.
     */
    private String pin;
    Helper helper;
    private static final int REQUEST_CALL = 1;
    /**
     * Compared in onBindViewHolder against "List_done_activity"; either outcome refreshes
     * dashboard data through the helper.
     */
    private String footPrint;

    public AdapterDoneDeliveryList(Context mContext, List<Payload> payloads, String footPrint) {
        this.helper = new Helper(this.mContext);
        this.mContext = mContext;
        this.payloads = payloads;
        this.footPrint = footPrint;

        try {
            // An empty list goes to the helper's empty-dashboard handling; a null list makes
            // isEmpty throw, and the catch below turns that into a warning toast and a jump to
            // DashboardActivity.
            if (payloads.isEmpty()) {
                helper.ifDashboard1Empty(mContext);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            Toasty.warning(mContext, "কিছুই পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
            Intent intent = new Intent(mContext, DashboardActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @NonNull
    @Override
    public AdapterDoneDeliveryList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: new view required");
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the item root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_done_delivery, parent, false);
        return new AdapterDoneDeliveryList.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if(footPrint.equals("List_done_activity")){
            // Runs on every bind, so the helper receives the full list once per bound row, not
            // once per list.
            helper.setDashboardData1(payloads, mContext);
        }else{
            helper.setDashboardData1(payloads, mContext);
        }

        try {
            // City decides the format. With first line "House 5", second line "Road 2" and city
            // "Dhaka" the text is "House 5, Road 2, Dhaka"; with a null second line it is "House
            // 5, Dhaka"; with a null city only "House 5" shows, even if a second line exists. A
            // null metadata, customer or address clears the field.
            if(payloads.get(position).getMetadata().getCustomer().getAddress().getCity() != null && payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine() != null) {
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine() + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getSecondLine() + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            }
            else if(payloads.get(position).getMetadata().getCustomer().getAddress().getCity() != null){
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine() + ", " + payloads.get(position).getMetadata().getCustomer().getAddress().getCity());
            }
            else{
                holder.address.setText(payloads.get(position).getMetadata().getCustomer().getAddress().getFirstLine());
            }
        }catch (NullPointerException e){
            holder.address.setText("");
        }

        try {
            // A name the TextView shows as empty falls back to "Customer", and so does a missing
            // metadata or customer.
            holder.name.setText(payloads.get(position).getMetadata().getCustomer().getName());
            if (holder.name.getText().length() == 0) {
                holder.name.setText("Customer");
            }
        }catch (NullPointerException e){
            holder.name.setText("Customer");
            e.printStackTrace();
        }

        try {
            holder.merchantName.setText(payloads.get(position).getClientName());
        }catch (NullPointerException e){
            holder.merchantName.setText("Null");
            e.printStackTrace();
        }

        // An empty note, a null note or null metadata hides the view.
        try {
            if(!payloads.get(position).getMetadata().getDeliveryNote().isEmpty()) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(payloads.get(position).getMetadata().getDeliveryNote());
            }else{
                holder.note.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            holder.note.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            // Joins client id and order id with a dot, so client 12 and order 345 show as
            // "12.345"; the undo dialog copies this text as its order label.
            holder.orderId.setText(payloads.get(position).getClientId() + "." + payloads.get(position).getId());
        }catch (NullPointerException e){
            holder.orderId.setText("");
            e.printStackTrace();
        }

        try {
            // The undo request sends this text, read back from the view at click time rather than
            // from the payload.
            holder.shortId.setText(payloads.get(position).getShortid());
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        try {
            holder.phone.setText(payloads.get(position).getMetadata().getCustomer().getPhone());
        }catch (NullPointerException e){
            holder.phone.setText("");
            e.printStackTrace();
        }

        try {
            // Prefixed with the taka sign; a missing metadata or payment object shows "৳ 0".
            holder.codAmount.setText("৳ " + payloads.get(position).getMetadata().getPayment().getCodInvoiceAmount());
        }catch (NullPointerException e){
            holder.codAmount.setText("৳ 0");
        }

        try {
            // A return_done value of 1 labels the card "Return" and replaces the customer address
            // set above with the client's address, so this block must run after the address block.
            if(payloads.get(position).getState().getReturn_done() == 1){
                holder.returnOrNot.setText("Return");
                holder.address.setText(payloads.get(position).getClientAddress());
            }else{
                holder.returnOrNot.setText("");
            }
        }catch (NullPointerException e){
            holder.returnOrNot.setText("");
        }

        try {
            holder.clientPhoneNo.setText(payloads.get(position).getClientNumber());
        }catch (NullPointerException e){
            holder.clientPhoneNo.setText("");
        }

        try{
            // Runs after the return check, so a handoff value of 1 overwrites the label with
            // "Sundarban" even on a returned order.
            if (payloads.get(position).getState().getDelivery3pHandoff() == 1){
                holder.returnOrNot.setText("Sundarban");
            }
        }catch (NullPointerException e){

        }

        // Opened on every bind and closed after the read. Columns are read by index (4 is the pin, 5 the accounting flag, 6
        // the dashboard flag), so the ProfileInfo column order must not change.
        sqLiteDatabase = mContext.openOrCreateDatabase("SQLite", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);

        // No row means no saved profile: LoginActivity is started, but binding still finishes, and
        // the flags and pin keep their earlier values.
        if (cursor.moveToFirst()) {
            accounting = cursor.getString(5);
            dashboard = cursor.getString(6);
            pin = cursor.getString(4);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }

        cursor.close();
        sqLiteDatabase.close();

        // Captured by the click listener below to inflate the undo dialog layout.
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, not at bind time. Accounting "true" shows the undo
                // dialog; otherwise any dashboard value other than "true" shows the call dialog.
                // With dashboard "true" and accounting not "true", a tap does nothing.
                if (accounting.equals("true")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    final View view_inflated_layout = layoutInflater.inflate(R.layout.dialog_undo_done, null);
                    builder.setTitle("Undo Delivery Done");
                    final Spinner spinner = view_inflated_layout.findViewById(R.id.spinner);
                    TextView textView = view_inflated_layout.findViewById(R.id.orderId);
                    // append adds the order number after whatever text the layout already gives
                    // this view.
                    textView.append(holder.orderId.getText());

                    //Creating a spinner adapter
                    ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.undo_done_reasons));
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(arrayAdapter);

                    //Confirming only sends the request when a real reason is selected
                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The entry whose text is exactly "Please select a reason" counts as
                            // no choice; any other entry sends the undo request, so the chosen
                            // reason only decides whether anything is sent.
                            if (!spinner.getSelectedItem().toString().equals("Please select a reason")) {
                                RetrofitClient.getInstance().getApi().postStartDelivery(holder.shortId.getText().toString(), "undo_done", pin, "1").enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            ResponseBody responseBody = response.body();
                                            // Success needs the body to be exactly {"e":0}, so any
                                            // other JSON, extra whitespace or an error code shows
                                            // "Failed!"; string() reads the body stream and throws
                                            // IOException on a read error, which shows the retry
                                            // toast.
                                            if (responseBody != null && responseBody.string().equals("{\"e\":0}")) {
                                                Toasty.success(mContext, "Successful!", Toast.LENGTH_LONG, true).show();
                                            } else {
                                                Toasty.error(mContext, "Failed!", Toast.LENGTH_LONG, true).show();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toasty.error(mContext, "Please try again!", Toast.LENGTH_LONG, true).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // Network and conversion errors land here and show the
                                        // throwable's message as is.
                                        Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                Toasty.error(mContext, "Please select a valid reason!", Toast.LENGTH_LONG, true).show();
                            }
                        }
                    });

                    builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing does more than close the dialog; it also opens
                            // DashboardActivity.
                            Intent intent = new Intent(mContext, DashboardActivity.class);
                            mContext.startActivity(intent);
                        }
                    });

                    builder.setView(view_inflated_layout);
                    builder.create().show();
                } else if (!dashboard.equals("true")) {
                    // Built on the clicked view's root context, unlike the undo dialog, which uses
                    // the adapter's context.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                    LayoutInflater callInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view_inflated_layout = callInflater.inflate(R.layout.dialog_call, null);
                    Button button_customer = view_inflated_layout.findViewById(R.id.call_customer);
                    Button button_merchants = view_inflated_layout.findViewById(R.id.call_merchants);
                    Button button_courier = view_inflated_layout.findViewById(R.id.call_courier);
                    View line_view = view_inflated_layout.findViewById(R.id.courier_line);
                    RelativeLayout courier_call_ui = view_inflated_layout.findViewById(R.id.courier_call_ui);

                    try {
                        // Here dashboard is already known not to be "true": "false" hides the
                        // courier line and call row, while any other value leaves them visible.
                        if (dashboard.equals("false")) {
                            line_view.setVisibility(View.GONE);
                            courier_call_ui.setVisibility(View.GONE);
                        }
                    }catch (NullPointerException e){
                        line_view.setVisibility(View.GONE);
                        courier_call_ui.setVisibility(View.GONE);
                    }

                    button_customer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the number exactly as shown on the card, so the phone text set
                            // during bind is what gets called.
                            if (holder.phone.getText().length() > 0 ) {
                                String dial = "tel:" + holder.phone.getText();
                                makePhoneCall(dial);
                            } else {
                                Toasty.warning(mContext, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });

                    button_merchants.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow for the merchant number, bound from getClientNumber.
                            if (holder.clientPhoneNo.getText().length() > 0) {
                                String dial = "tel:" + holder.clientPhoneNo.getText();
                                makePhoneCall(dial);
                            } else {
                                Toasty.warning(mContext, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });

                    button_courier.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                    builder.setView(view_inflated_layout);
                    builder.create().show();
                }
            }

            //will run if dashboard is not "true"
            private void makePhoneCall(String dial) {
                try{
                    // Without CALL_PHONE granted, only a warning toast appears; this method makes
                    // no permission request.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toasty.warning(mContext, "কল পারমিশন পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                    } else {
                        // ACTION_CALL places the call at once rather than opening the dialer,
                        // which is why the permission check above is needed; NEW_TASK is set
                        // because mContext may not be an Activity.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(callIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    Toasty.warning(mContext, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: called");
        // A null list and an empty list both report zero rows, so RecyclerView never binds a row
        // for them.
        if((payloads == null) || (payloads.size() == 0)) {
            return 0;
        }
        return payloads.size();
    }

    /**
     * Package-private; stores the given list reference as is, redraws all rows, and does not
     * repeat the constructor's empty-list check.
     */
    void loadNewData(List<Payload> payloads) {
        this.payloads = payloads;
        notifyDataSetChanged();
    }

    public Payload getPayload(int position) {
        // Returns null for a null or empty list; a position outside a non-empty list still throws
        // from List.get.
        return ((payloads != null) && (payloads.size() != 0) ? this.payloads.get(position) : null);
    }

    /**
     * Holds the card's views, looked up once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "MyViewHolder";
        TextView name = null;
        TextView phone = null;
        TextView merchantName = null;
        TextView orderId = null;
        CardView cardView = null;
        TextView codAmount = null;
        TextView deliveredDate = null;
        Button deliveredSeal = null;
        TextView shortId = null;
        TextView returnOrNot = null;
        TextView clientPhoneNo;
        TextView note;
        TextView address;

        public MyViewHolder(@NonNull final View view) {
            super(view);
            this.name = view.findViewById(R.id.customer_name_done);
            this.phone = view.findViewById(R.id.phone_done);
            this.merchantName = view.findViewById(R.id.clientName_done);
            this.clientPhoneNo = view.findViewById(R.id.clientPhoneNo);
            this.note = view.findViewById(R.id.note);
            this.orderId = view.findViewById(R.id.orderId_done);
            this.cardView = view.findViewById(R.id.recycler_delivery_done);
            this.codAmount = view.findViewById(R.id.cod_done);
            this.deliveredSeal = view.findViewById(R.id.call);
            this.shortId = view.findViewById(R.id.shortId_done);
            this.returnOrNot = view.findViewById(R.id.returnOrNot);
            this.address = view.findViewById(R.id.address);

            // The row root only logs its adapter position; card taps are handled by the cardView
            // listener set in onBindViewHolder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());
                }
            });
        }
        public interface OnNoteListener {
            void onNoteClick(int position);

            void onPhoneCallClick();
        }
    }
}
