/*
 * Shows a list of pickup records (type M) as RecyclerView cards and turns taps on those cards into
 * pickup actions sent to a server through RetrofitClient. onBindViewHolder fills each card's text,
 * logo and status markers, then attaches listeners. The agent label opens a courier-assign dialog,
 * the call button opens a call-or-SMS dialog, and the card itself opens a reactivate, done, cancel
 * or missed-call flow, but only once the slot start time has passed. Every request sends
 * helper.getPin(), "1" and the slot id read back from the card's hidden slot_id view. Every
 * request treats only the exact reply body {"e":0} as success, and every onFailure starts
 * DashboardActivity in a new task.
 */
package com.zenvotro.dheorocketdelivery;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvotro.dheorocketdelivery.modelClassPickup.M;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPickupList extends RecyclerView.Adapter<AdapterPickupList.MyViewHolder> {
    View v;
    /**
     * Scratch buffers rebuilt on every bind. date takes the first ten characters of the slot
     * start's string form, and start_time and end_time take characters 11 and 12, which are parsed
     * as the hour.
     */
    StringBuffer end_time;
    StringBuffer start_time;
    StringBuffer date;
    /**
     * Hours parsed from start_time and end_time, then reduced in place to a 12-hour value for
     * display.
     */
    int start, end;
    private Context mContext;
    private List<M> pickups;
    /**
     * Compared against the literal "true". It decides whether the agent label is shown and whether
     * the update dialog's second button keeps its layout text or becomes "No Phone Pickup".
     */
    private String dashboard;
    /**
     * Recreated in every onCreateViewHolder call, so the done flow shows whichever instance was
     * created last.
     */
    private ProgressDialog progressDialog;
    /**
     * The most recent courier-assign dialog; a successful assignment dismisses whatever this field
     * holds at that moment.
     */
    private AlertDialog dialog;
    /**
     * The most recent done/cancel update dialog, shared by all rows; the missed-call and cancel
     * paths dismiss it.
     */
    private AlertDialog done_dialog;
    /**
     * Courier names shown in the assign spinner. Position 0 counts as "no courier chosen", and
     * each position lines up with the same position in idList.
     */
    private ArrayList<String> couriers = new ArrayList<>();
    private ArrayList<String> pinList = new ArrayList<>();
    /**
     * Ids sent to the server for the courier at the same spinner position in couriers.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Supplies the PIN that is the first argument of every pickup request.
     */
    Helper helper;
    //todays date
    Date todays_date = new Date();
    /**
     * Shared span holder. It is rebuilt whenever an agent name is shown or reassigned, and then
     * underlined across its full length.
     */
    SpannableString mySpannableString;

    /**
     * The lists are stored by reference, so later changes the caller makes to pickups, couriers or
     * idList are seen here.
     */
    public AdapterPickupList(Context mContext, List<M> pickups, String dashboard, ArrayList<String> couriers, ArrayList<String> idList) {
        this.mContext = mContext;
        this.pickups = pickups;
        this.dashboard = dashboard;
        this.couriers = couriers;
        this.idList = idList;
        helper = new Helper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The row is inflated without attaching it (attachToRoot false), because RecyclerView
        // attaches item views itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_pickup, parent, false);
        // The dialog is built on the inflated view's context rather than on the application
        // context.
        progressDialog = new ProgressDialog(view.getRootView().getContext());
        v = new View(mContext.getApplicationContext());
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            holder.shop.setText(pickups.get(position).getName());
            // The record's logo name is appended to a fixed base path. Picasso loads the image
            // asynchronously, passes it through CircleTransform and places it into the logo view.
            String url = "https://static.courier.example/img/app/clients/" + pickups.get(position).getLogo();
            Picasso.get().load(url).transform(new CircleTransform()).into(holder.logo);


        } catch (NullPointerException e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
        }

        try {
            holder.shop.setText(pickups.get(position).getName());
            holder.address.setText(pickups.get(position).getAddress());
            holder.phone.setText(pickups.get(position).getPhone());
            // The slot id is written into a hidden text view. Every request below reads it back
            // from there, so this text is what identifies the pickup to the server.
            holder.slot_id.setText(pickups.get(position).getSlot_id() + "");
            date = new StringBuffer(10);
            start_time = new StringBuffer(2);
            end_time = new StringBuffer(2);

            // StringBuffer.append(s, 11, 13) copies characters 11 and 12 only. For the parse below
            // to work, those two characters must be the two-digit hour of the slot end's string
            // form.
            end_time.append(pickups.get(position).getSlotEnd().toString(), 11, 13);
            // Copies characters 0 through 9 of the slot start's string form; this text is shown
            // unchanged as the date part.
            date.append(pickups.get(position).getSlotStart().toString(), 0, 10);
            start_time.append(pickups.get(position).getSlotStart().toString(), 11, 13);

            // For example, start_time "14" parses to 14 and end_time "09" parses to 9.
            start = Integer.parseInt(start_time.toString());
            end = Integer.parseInt(end_time.toString());

            // Hours 13 to 23 lose 12 and get "pm", 12 stays as "12 pm", and 0 to 11 get "am". For
            // example, 14 is shown as "(2:00 pm ".
            if (start > 12) {
                start = start - 12;
                holder.time.setText(date + " (" + start + ":00 pm ");

            } else if (start == 12) {
                holder.time.setText(date + " (" + start + ":00 pm ");

            } else {
                holder.time.setText(date + " (" + start + ":00 am ");
            }

            // The end hour uses the same rule and closes the parenthesis. Start 14 and end 17 give
            // "<date> (2:00 pm  - 5:00 pm)", with the double space coming from the trailing space
            // above.
            if (end > 12) {
                end = end - 12;
                holder.time.append(" - " + end + ":00 pm)");

            } else if (end == 12) {
                holder.time.append(" - " + end + ":00 pm)");

            } else {
                holder.time.append(" - " + end + ":00 am)");
            }

        } catch (NullPointerException x) {
        }

        try {
            // Only the value 1 shows the SMS icon. If the record or the value is null, the code
            // falls into the catch, which also hides the icon.
            if (pickups.get(position).getSms_notified() == 1) {
                holder.message_icon.setVisibility(View.VISIBLE);
            } else {
                holder.message_icon.setVisibility(View.INVISIBLE);
            }
        } catch (NullPointerException e) {
            holder.message_icon.setVisibility(View.INVISIBLE);
        }

        try {
            // Only the exact string "1" shows the missed-call icon. This visibility is read again
            // later to stop a second missed-call notification.
            if (pickups.get(position).getMissed_call().equals("1")) {
                holder.missed_icon.setVisibility(View.VISIBLE);
            } else {
                holder.missed_icon.setVisibility(View.INVISIBLE);
            }
        } catch (NullPointerException e) {
            holder.missed_icon.setVisibility(View.INVISIBLE);
        }

        try {
            // Only the exact string "true" marks the pickup as cancelled. The label is shown and
            // the call button is disabled. The card click reads this label's visibility to choose
            // between reactivating the pickup and opening the update dialog.
            if (pickups.get(position).getIs_cancelled().equals("true")) {
                holder.is_cancelled.setVisibility(View.VISIBLE);
                holder.call_button.setEnabled(false);
            } else {
                holder.is_cancelled.setVisibility(View.INVISIBLE);
                holder.call_button.setEnabled(true);
            }
        } catch (NullPointerException e) {
            holder.is_cancelled.setVisibility(View.INVISIBLE);
            holder.call_button.setEnabled(true);
        }

        try {
            // An empty or null note hides the note view with GONE.
            if (!pickups.get(position).getPickup_note().isEmpty()) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(pickups.get(position).getPickup_note());
            } else {
                holder.note.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            holder.note.setVisibility(View.GONE);
        }
        try {
            // The agent name is shown only when it is non-empty and dashboard is "true". Otherwise
            // the label is GONE, and a GONE view receives no clicks, so the assign dialog cannot
            // open.
            if (!pickups.get(position).getAgent().isEmpty() && dashboard.equals("true")) {
                holder.agent.setVisibility(View.VISIBLE);
                mySpannableString = new SpannableString(pickups.get(position).getAgent());
                mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
                holder.agent.setText(mySpannableString);
            } else {
                holder.agent.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            holder.agent.setVisibility(View.GONE);
        }

        // Opens a dialog that lets the user reassign the pickup to a courier chosen from the
        // couriers list.
        holder.agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialoglayout = inflater.inflate(R.layout.dialog_pickup_agents_spinner, null);
                final Spinner spinner = dialoglayout.findViewById(R.id.spinner);
                TextView shop = dialoglayout.findViewById(R.id.shop);
                TextView address = dialoglayout.findViewById(R.id.address);
                Button submit = dialoglayout.findViewById(R.id.submit);

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Position 0 is rejected with a warning. For position 2, the request sends
                        // idList.get(2), and on success the card shows couriers.get(2).
                        if (spinner.getSelectedItemPosition() != 0) {

                            RetrofitClient.getInstance()
                                    .getApi()
                                    .pickup_edit(helper.getPin(), "1",
                                            holder.slot_id.getText().toString(),
                                            idList.get(spinner.getSelectedItemPosition()))
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            try {
                                                // string() reads the whole body once. A null body
                                                // throws NullPointerException, which the catch
                                                // reports with the same error toast as a non-success
                                                // reply.
                                                String reply = response.body().string();
                                                if (reply.equals("{\"e\":0}")) {
                                                    Toasty.success(mContext, "কুরিয়ার এসাইন সফল হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                    // Updates the model as well as the label, so a later
                                                    // rebind of this position shows the new agent
                                                    // instead of the old one.
                                                    pickups.get(position).setAgent(couriers.get(spinner.getSelectedItemPosition()));
                                                    mySpannableString = new SpannableString(couriers.get(spinner.getSelectedItemPosition()));
                                                    mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
                                                    holder.agent.setText(mySpannableString);
                                                    // Dismisses the dialog field, which holds the assign
                                                    // dialog created most recently.
                                                    dialog.dismiss();
                                                } else {
                                                    Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                }
                                            } catch (IOException | NullPointerException e) {
                                                Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from
                                            // mContext even when that context is not an Activity.
                                            Intent intent = new Intent(mContext, DashboardActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        } else {
                            Toasty.warning(mContext, "সঠিক কুরিয়ার এসাইন করুন!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });

                shop.setText(holder.shop.getText());
                address.setText(holder.address.getText());
                // The spinner lists couriers directly. Its positions are the indexes used for both
                // couriers and idList in the submit handler.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, couriers);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                mBuilder.setView(dialoglayout);
                dialog = mBuilder.create();
                dialog.show();
            }
        });

        // Opens a two-button dialog: one button places a phone call, the other asks the server to
        // send an SMS for this slot.
        holder.call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                LayoutInflater call_message_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog_call_message_layout = call_message_inflater.inflate(R.layout.dialog_call_message, null);
                Button call = dialog_call_message_layout.findViewById(R.id.call_customer);
                Button message = dialog_call_message_layout.findViewById(R.id.message);

                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any readable reply, success or not, shows a toast and then returns to
                        // DashboardActivity. Only an unreadable or missing body keeps the user on
                        // this screen.
                        RetrofitClient.getInstance()
                                .getApi()
                                .pickup_sms(helper.getPin(), "1", holder.slot_id.getText().toString())
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            String reply = response.body().string();
                                            if (reply.equals("{\"e\":0}")) {
                                                Toasty.success(mContext, "মেসেজ পাঠানো হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                Intent intent = new Intent(mContext, DashboardActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            } else {
                                                Toasty.error(mContext, "পূর্বেই মেসেজ পাঠানো হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                Intent intent = new Intent(mContext, DashboardActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                            }
                                        } catch (IOException | NullPointerException e) {
                                            Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                        Intent intent = new Intent(mContext, DashboardActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                });

                    }
                });

                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The number comes from the card's phone text, not from the model. An
                        // empty text only shows a warning.
                        if (holder.phone.getText().length() > 0) {
                            String dial = "tel:" + holder.phone.getText();

                            try {
                                // The CALL_PHONE permission is only checked here, never requested.
                                // When it is missing, the user gets a warning and no call is made.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    Toasty.warning(mContext, "কল পারমিশন পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                                } else {
                                    // ACTION_CALL with a "tel:" URI places the call directly
                                    // instead of opening the dialer.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                Toasty.warning(mContext, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                            }

                        } else {
                            Toasty.warning(mContext, "মোবাইল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });

                mBuilder.setView(dialog_call_message_layout);
                AlertDialog callDialog = mBuilder.create();
                callDialog.show();
            }
        });

        // Card taps do nothing useful before the slot starts. After that, a cancelled pickup
        // offers reactivation, and any other pickup opens the done/cancel/missed-call dialog.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only once the pickup slot has started
                todays_date = new Date();
                // compareTo returns zero or more when the current time is at or after
                // getSlotStart(). For example, a slot starting at 14:00 opens at 14:00 and stays
                // available after that.
                if (todays_date.compareTo(pickups.get(position).getSlotStart()) >= 0)
                {
                    // The choice rests on the cancelled label's visibility set during bind, not on
                    // a fresh read of the model.
                    if (holder.is_cancelled.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                        confirmBuilder.setTitle("নিশ্চিত করুন!");
                        confirmBuilder.setMessage(holder.shop.getText() + " এর পার্সেল পিকাপ পুনরায় চালু করতে চান?");
                        confirmBuilder.setPositiveButton("হ্যা চাই", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                RetrofitClient.getInstance()
                                        .getApi()
                                        .pickup_reactivate(helper.getPin(), "1",
                                                holder.slot_id.getText().toString())
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                try {
                                                    String reply = response.body().string();
                                                    // Only success shows a toast and returns to the
                                                    // dashboard; any other readable reply ends silently.
                                                    if (reply.equals("{\"e\":0}")) {
                                                        Toasty.success(mContext, "পিকআপ পুনরায় চালু হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                        Intent intent = new Intent(mContext, DashboardActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        mContext.startActivity(intent);
                                                    }

                                                } catch (IOException | NullPointerException e) {
                                                    Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                Intent intent = new Intent(mContext, DashboardActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);

                                            }
                                        });
                            }
                        });

                        // The confirmation dialog closes on its own when a button is pressed. This
                        // handler also dismisses the last update dialog, if one was ever created.
                        confirmBuilder.setNegativeButton("না", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (done_dialog != null) {
                                    done_dialog.dismiss();
                                }
                            }
                        });

                        confirmBuilder.show();
                    } else {
                        AlertDialog.Builder updateBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialoglayout = inflater.inflate(R.layout.dialog_pickup_update, null);
                        final TextView body = dialoglayout.findViewById(R.id.body);
                        final Button done = dialoglayout.findViewById(R.id.done);
                        final EditText parcel_number = dialoglayout.findViewById(R.id.parcel_number);
                        final Button cancel_or_missed_call = dialoglayout.findViewById(R.id.cancel);

                        try {
                            // In dashboard mode, the second button keeps its layout text.
                            // Otherwise it is relabeled. The click handler below branches on this
                            // exact text, so both labels must match the strings compared there.
                            if (dashboard.equals("true")) {
                                body.setText(holder.shop.getText() + " এর পিকাপ ডান অথবা ক্যানসেল করুন!");
                            } else {
                                cancel_or_missed_call.setText("No Phone Pickup");
                                body.setText(holder.shop.getText() + " কে No Phone Pickup নোটিফিকেশন দিন অথবা পিকাপটি ডান করুন!");
                            }
                        } catch (NullPointerException e) {

                        }

                        // A short tap only shows a hint; the done request needs a long press.
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toasty.info(mContext, "নিশ্চিত হলে লং.. প্রেস করুন!", Toast.LENGTH_LONG, true).show();
                            }
                        });

                        done.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {

                                try {
                                    // Input is checked in two steps: empty text fails first, then
                                    // any parsed value below 1 fails. For example, "0" is rejected
                                    // and "3" sends a parcel count of 3.
                                    if (parcel_number.getText().toString().isEmpty()) {
                                        Toasty.error(mContext, "পার্সেল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                    } else {
                                        if (Integer.parseInt(parcel_number.getText().toString()) < 1) {
                                            Toasty.error(mContext, "পার্সেল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                        } else {
                                            // Shows the progress dialog created last in
                                            // onCreateViewHolder until the request finishes.
                                            progressDialog.setMessage("Processing...");
                                            progressDialog.show();
                                            // The parcel count is parsed again with trim() for the
                                            // request. The progress dialog is closed on every
                                            // path.
                                            RetrofitClient.getInstance()
                                                    .getApi()
                                                    .pickup_done(helper.getPin(), "1",
                                                            holder.slot_id.getText().toString(), Integer.parseInt(parcel_number.getText().toString().trim()))
                                                    .enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            try {
                                                                String reply = response.body().string();
                                                                if (reply.equals("{\"e\":0}")) {
                                                                    Toasty.success(mContext, "পিকাপ সফল হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                    Intent intent = new Intent(mContext, DashboardActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    mContext.startActivity(intent);
                                                                    progressDialog.dismiss();
                                                                } else {
                                                                    progressDialog.dismiss();
                                                                    Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                                }
                                                            } catch (IOException | NullPointerException e) {
                                                                progressDialog.dismiss();
                                                                Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            Intent intent = new Intent(mContext, DashboardActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            mContext.startActivity(intent);
                                                            progressDialog.dismiss();
                                                        }
                                                    });
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    Toasty.error(mContext, "পার্সেল নাম্বার পাওয়া যায়নি!", Toast.LENGTH_LONG, true).show();
                                }
                                // Returning true consumes the long press, so no ordinary click is
                                // also delivered for it.
                                return true;
                            }
                        });

                        cancel_or_missed_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The label set above picks the action: "No Phone Pickup" sends a
                                // missed-call notice, and "Cancel Pickup" starts the cancel
                                // confirmation. Any other text does nothing.
                                if (cancel_or_missed_call.getText().equals("No Phone Pickup")) {
                                    // An invisible missed-call icon means no notice was recorded
                                    // when the card was bound. A visible icon refuses a repeat
                                    // notice and closes the update dialog.
                                    if (holder.missed_icon.getVisibility() == View.INVISIBLE) {
                                        RetrofitClient.getInstance()
                                                .getApi()
                                                .pickup_missed_call(helper.getPin(), "1",
                                                        holder.slot_id.getText().toString())
                                                .enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                        try {
                                                            String reply = response.body().string();
                                                            if (reply.equals("{\"e\":0}")) {
                                                                Toasty.success(mContext, "মিসড্ কল নোটিফিকেশন সফল হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                // Success closes the update dialog but leaves the
                                                                // missed-call icon as it is; it changes only after a
                                                                // rebind.
                                                                done_dialog.dismiss();
                                                            } else {
                                                                Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                            }
                                                        } catch (IOException | NullPointerException e) {
                                                            Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        done_dialog.dismiss();
                                                        Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                        Intent intent = new Intent(mContext, DashboardActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    } else {
                                        done_dialog.dismiss();
                                        Toasty.error(mContext, "একাধিকবার মিসড্ কল দেয়া সম্ভব নয়!", Toast.LENGTH_LONG, true).show();
                                    }
                                } else if (cancel_or_missed_call.getText().equals("Cancel Pickup")) {
                                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                                    confirmBuilder.setTitle("নিশ্চিত করুন!");
                                    confirmBuilder.setMessage(holder.shop.getText() + " এর পার্সেল পিকাপ সত্যিই ক্যানসেল করতে চান?");
                                    confirmBuilder.setPositiveButton("হ্যা চাই", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Closes the update dialog first, so the reason dialog
                                            // built next is the only one left on screen.
                                            done_dialog.dismiss();
                                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                                            LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
                                            View dialoglayout = inflater.inflate(R.layout.dialog_cancel_delivery_note, null);
                                            mBuilder.setTitle("পিকাপটি ক্যানসেল করার সঠিক কারণ নির্বাচন করুন");
                                            Spinner spinner = dialoglayout.findViewById(R.id.spinner);
                                            // Cancel reasons come from the pickup_cancel_reason
                                            // string-array resource and are shown in the spinner.
                                            ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.pickup_cancel_reason));
                                            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinner.setAdapter(spinner_adapter);

                                            mBuilder.setPositiveButton("নিশ্চিত করুন", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface d, int which) {
                                                    // When the selected item equals this fixed string,
                                                    // no request is sent and an error toast asks for a
                                                    // reason. Any other item's text is sent as the
                                                    // cancel reason.
                                                    if (!spinner.getSelectedItem().toString().equals("সঠিক কারণটি নির্বাচন করুন")) {
                                                        RetrofitClient.getInstance()
                                                                .getApi()
                                                                .pickup_cancel(helper.getPin(), "1",
                                                                        holder.slot_id.getText().toString(),
                                                                        spinner.getSelectedItem().toString())
                                                                .enqueue(new Callback<ResponseBody>() {
                                                                    @Override
                                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                                        try {
                                                                            String reply = response.body().string();
                                                                            if (reply.equals("{\"e\":0}")) {
                                                                                Toasty.success(mContext, "পিকআপ ক্যানসেল হয়েছে!", Toast.LENGTH_LONG, true).show();
                                                                                Intent intent = new Intent(mContext, DashboardActivity.class);
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                mContext.startActivity(intent);
                                                                            } else {
                                                                                Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                                            }
                                                                        } catch (IOException | NullPointerException e) {
                                                                            Toasty.error(mContext, "আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                                        Toasty.error(mContext, "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                                                                        Intent intent = new Intent(mContext, DashboardActivity.class);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        mContext.startActivity(intent);

                                                                    }
                                                                });
                                                    } else {
                                                        Toasty.error(mContext, "পিকাপটি ক্যানসেল করার সঠিক কারণ নির্বাচন করুন", Toast.LENGTH_LONG, true).show();
                                                    }
                                                }
                                            });
                                            mBuilder.setNegativeButton("ক্যানসেল করবো না", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The parameter dialog here is the reason dialog
                                                    // passed to the callback, not the field of the same
                                                    // name.
                                                    dialog.dismiss();
                                                }
                                            });

                                            mBuilder.setView(dialoglayout);
                                            AlertDialog reasonDialog = mBuilder.create();
                                            reasonDialog.show();
                                        }
                                    });
                                    // Declining the cancel confirmation also closes the update
                                    // dialog it was opened from.
                                    confirmBuilder.setNegativeButton("না", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            done_dialog.dismiss();
                                        }
                                    });

                                    confirmBuilder.show();
                                }

                            }
                        });
                        updateBuilder.setView(dialoglayout);
                        // done_dialog is assigned before it is shown. Every handler in this dialog
                        // that dismisses done_dialog runs after this point and so reaches this
                        // instance, unless another card's dialog has replaced it in the meantime.
                        done_dialog = updateBuilder.create();
                        done_dialog.show();
                    }
                } else {
                    // Taps before the slot start only show an error toast.
                    Toasty.error(mContext, "পিকাপের সময় শুরু হয়নি!", Toast.LENGTH_LONG, true).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView binds nothing instead of calling size()
        // on null.
        if (pickups == null || pickups.size() == 0)
            return 0;
        return pickups.size();
    }


    /**
     * Holds one card's views, each looked up once by id. Their visibility is reset here before any
     * bind changes it.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "MyViewHolder";
        TextView shop, phone, address, time, agent;
        Button call_button;
        EditText parcel_number;
        ImageView logo, message_icon, missed_icon;
        CardView cardView;
        TextView slot_id;
        TextView is_cancelled;
        TextView note;

        public interface OnNoteListener {
            void onNoteClick(int position);

            void onPhoneCallClick();
        }

        public MyViewHolder(final View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            shop = itemView.findViewById(R.id.shop);
            phone = itemView.findViewById(R.id.phone);
            address = itemView.findViewById(R.id.address);
            time = itemView.findViewById(R.id.time);
            call_button = itemView.findViewById(R.id.call_button);
            cardView = itemView.findViewById(R.id.recycler_red);
            slot_id = itemView.findViewById(R.id.slot_id);
            message_icon = itemView.findViewById(R.id.message_icon);
            is_cancelled = itemView.findViewById(R.id.is_cancelled);
            note = itemView.findViewById(R.id.note);
            missed_icon = itemView.findViewById(R.id.missed_icon);
            parcel_number = itemView.findViewById(R.id.parcel_number);
            agent = itemView.findViewById(R.id.agent);
            // slot_id stays hidden even though its text is read for every request. The icons start
            // hidden and the agent label starts GONE until onBindViewHolder decides otherwise.
            slot_id.setVisibility(View.INVISIBLE);
            message_icon.setVisibility(View.INVISIBLE);
            missed_icon.setVisibility(View.INVISIBLE);
            agent.setVisibility(View.GONE);
            // A click on the row itself only logs the adapter position at the time of the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());
                }
            });
        }
    }
}
