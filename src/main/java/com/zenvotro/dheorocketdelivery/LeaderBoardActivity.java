/*
 * Shows a leaderboard screen with seven bar charts ranking agents by completed deliveries, general
 * score, pickups, returns, total points, missing updates and average rating. onCreate reads the
 * current agent's pin and id from the local SQLite ProfileInfo table, then sends seven
 * asynchronous Retrofit requests. Each request has its own entry list, label list, progress bar
 * and chart, and fills and draws them when its body arrives. The delivery and pickup callbacks
 * also share deliveryNumber and pickupNumber to write the agent's bonus text into incentive;
 * responses can arrive in either order, so both callbacks apply the same rules. A failed request
 * shows an error toast and starts DashboardActivity.
 */
package com.zenvotro.dheorocketdelivery;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvotro.dheorocketdelivery.modelClassAverageRating.AverageRating;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoard.LeaderBoard;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoard.M;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardPickupDone.PickupDone;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone.ReturnDone;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardUpdate.LeaderBoardUpdate;
import com.zenvotro.dheorocketdelivery.modelClassUpdateMissing.UpdateMissing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity {

    /**
     * Read from column 4 of the first ProfileInfo row and passed as the first argument of every
     * leaderboard request; stays null when the table has no rows.
     */
    private String pin;
    /**
     * This agent's pickup count, set only by the pickup callback. It stays 0 until that response
     * is processed, so the delivery callback treats pickups as zero if it runs first.
     */
    private int pickupNumber=0;
    /**
     * This agent's delivery count, set only by the delivery callback. It stays 0 until then, so
     * the pickup callback compares against zero if it runs first.
     */
    private int deliveryNumber=0;

    /**
     * X-axis labels for the delivery chart, indexed by bar x value. Index 0 and the last index are
     * blank padding around the agent names.
     */
    ArrayList<String> agentName;
    /**
     * Delivery bars, one per response entry, at x = 1, 2, 3 and so on in response order.
     */
    ArrayList<BarEntry> doneArrayList;
    /**
     * Read from column 8 of the first ProfileInfo row and compared with each entry's id to find
     * the current agent. It stays 0 when the table has no rows.
     */
    private int id;
    /**
     * Bar entries for the pickup, return, points, general, missing-update and average-rating
     * charts, in that order. Each list is filled only by its own request's callback.
     */
    ArrayList<BarEntry> pickupArrayList,returnArrayList,pointsArrayList,generalArrayList,missingArraylist,average_arraylist;
    /**
     * Label lists matching the entry lists above. Each is seeded with a blank at index 0 so that
     * label i belongs to the bar at x = i.
     */
    ArrayList<String> pickup_agent_name,return_agent_name,points_agent_name,general_agent_name,missing_agent_name,average_agent_name;
    /**
     * Spinners shown while requests are pending. Each is hidden only when its request returns a
     * non-null body.
     */
    ProgressBar progressBar,pointsProgressBar,general_ProgressBar,missing_progressBar,average_progressBar;
    /**
     * Container around the general chart; tapping it opens the points-rules bottom sheet.
     */
    private RelativeLayout generalRelativeLayout;
    /**
     * Created once in onCreate and reused; each openBottomSheetDialog call replaces its content
     * view.
     */
    private BottomSheetDialog bottomSheetDialog;
    private AlertDialog dialog;
    /**
     * Shows either how many more deliveries or pickups are needed for a bonus, or the bonus
     * amount. Both the delivery and pickup callbacks write to it, and the later one wins.
     */
    private TextView incentive;

    ProgressBar pickup_ProgressBar,return_ProgressBar;

    /**
     * Builds all charts and empty lists first, reads pin and id from storage, and only then starts
     * the requests. The callbacks capture the local chart variables and the lists, so both must
     * exist before any request is enqueued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        this.incentive=findViewById(R.id.incentive);
        generalRelativeLayout = findViewById(R.id.general_relativeLayout);
        bottomSheetDialog = new BottomSheetDialog(LeaderBoardActivity.this);
        // Shown on every creation, before any data has loaded.
        Toast.makeText(getApplicationContext(), getString(R.string.bar_chart_message), Toast.LENGTH_LONG).show();

        BarChart barChart = findViewById(R.id.doneDeliveryRank);
        progressBar = findViewById(R.id.progressBar);
        // An empty no-data text leaves the chart blank until data arrives, while the progress bar
        // shows that loading is in progress.
        barChart.setNoDataText("");

        doneArrayList = new ArrayList<>();
        agentName = new ArrayList<>();
        // Blank label at index 0 because bars start at x = 1, so bar i reads its name from
        // agentName[i].
        agentName.add("");

        // Opens the app-private database file named "SQLite". Only ProfileInfo is read here, and
        // just the first row is used.
        SQLiteDatabase sqLiteDatabase = getApplicationContext().openOrCreateDatabase("SQLite", MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ProfileInfo", null);
        // With no row, pin stays null and id stays 0; the requests below are still sent with a
        // null pin, and no entry id will match 0 unless the server returns one.
        if (cursor.moveToFirst()) {
            pin = cursor.getString(4);
            id = cursor.getInt(8);
        }
        cursor.close();
        // Closed before any request is sent, since only pin and id are needed from it.
        sqLiteDatabase.close();

        // The listener is attached to the surrounding layout rather than the chart itself.
        generalRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openBottomSheetDialog();

            }
        });


        // The pickup chart follows the same setup pattern as the delivery chart: chart, spinner,
        // blank no-data text, and lists seeded with a leading blank label.
        BarChart pickupBarChart = findViewById(R.id.pickupDoneRank);
        pickup_ProgressBar = findViewById(R.id.progressBarupdatePickup);
        pickupBarChart.setNoDataText("");

        pickupArrayList = new ArrayList<>();
        pickup_agent_name = new ArrayList<>();
        pickup_agent_name.add("");


        BarChart returnBarChart = findViewById(R.id.returnDoneRank);
        return_ProgressBar = findViewById(R.id.progressBarupdateReturn);
        returnBarChart.setNoDataText("");


        returnArrayList = new ArrayList<>();
        return_agent_name = new ArrayList<>();
        return_agent_name.add("");



        BarChart totalPointChart = findViewById(R.id.total_points_rank);
        pointsProgressBar = findViewById(R.id.progressBarupdate);
        totalPointChart.setNoDataText("");

        pointsArrayList = new ArrayList<>();
        points_agent_name = new ArrayList<>();
        points_agent_name.add("");

        BarChart totalGeneralPointChart = findViewById(R.id.generalRank);
        general_ProgressBar = findViewById(R.id.general_progressBar);
        totalGeneralPointChart.setNoDataText("");

        generalArrayList = new ArrayList<>();
        general_agent_name = new ArrayList<>();
        general_agent_name.add("");


        BarChart missing_rank_chart = findViewById(R.id.total_missing_rank);
        missing_progressBar = findViewById(R.id.progressMissingBarupdate);
        missing_rank_chart.setNoDataText("");

        missingArraylist = new ArrayList<>();
        missing_agent_name = new ArrayList<>();
        missing_agent_name.add("");


        // Unlike the other charts, this one gets no empty no-data text, so the library's default
        // message shows until data arrives.
        BarChart average_rank_chart = findViewById(R.id.average_rank);
        average_progressBar = findViewById(R.id.average_progress);

        average_arraylist = new ArrayList<>();
        average_agent_name = new ArrayList<>();
        average_agent_name.add("");


        incentive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Retrofit's enqueue returns at once, and the callback runs later on the main thread. The
        // seven callbacks can run in any order relative to each other.
        Call<LeaderBoard> deliveryCall = RetrofitClient.getInstance().getApi().leader_board(pin,"1");
        deliveryCall.enqueue(new Callback<LeaderBoard>() {
            @Override
            public void onResponse(Call<LeaderBoard> call, Response<LeaderBoard> response) {
                try {
                    // A null body, for example from an unsuccessful HTTP status, leaves the
                    // spinner visible and the chart empty with no message.
                    if (response.body() == null) return;
                    progressBar.setVisibility(View.INVISIBLE);
                    // Starts at 1 to match the blank label at index 0. For three agents the bars
                    // sit at x = 1, 2, 3 and the labels at indexes 1 to 3.
                    int i = 1;
                    List<M> ms = response.body().getM();
                    for (M m : ms) {
                        // The bar height is the entry's completed-delivery count.
                        doneArrayList.add(new BarEntry(i, (float) m.getDone()));
                        agentName.add(m.getName());
                        i++;

                        try {
                            // Only the entry whose id equals the stored profile id sets the
                            // incentive text. Every other entry only adds its bar and label.
                            if(id==m.getId()){
                                // Stored so that a later pickup callback can compare against this
                                // count.
                                deliveryNumber=m.getDone();
                                // Deliveries decide the bonus when they are at least the pickup
                                // count, ties included; otherwise pickups decide. If the pickup
                                // response has not arrived yet, pickupNumber is still 0, so this
                                // branch is taken.
                                if(deliveryNumber>=pickupNumber){
                                    // Below 350 the text shows how many deliveries remain. For
                                    // example, 320 done gives 350 - 320 = 30.
                                    if(m.getDone()<350){
                                        incentive.setText("বোনাস পেতে আরও "+(350-m.getDone())+" টি ডেলিভারি সম্পন্ন করতে হবে!");
                                    }
                                    else if(m.getDone()>=350 && m.getDone()<450){
                                        // Tier from 350 to 449: the bonus is 5% of done × 55. For
                                        // example, 400 → 22000 → 1100.
                                        double a= m.getDone();
                                        double b=a*55;
                                        double c=b*0.05;
                                        // The cast drops any fraction, so the bonus is always
                                        // shown as a whole number.
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        // The label prefix is 7 UTF-16 chars and the suffix is 5,
                                        // so the span from 7 to length - 5 underlines only the
                                        // digits. For bonus 1100 that is characters 7 to 10.
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);
                                    }
                                    else if(m.getDone()>=450 && m.getDone()<550){
                                        // Tier from 450 to 549 at 7%. For example, 500 → 27500 →
                                        // 1925.
                                        double a= m.getDone();
                                        double b=a*55;
                                        double c=b*0.07;
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);
                                    }

                                    else if(m.getDone()<550){

                                    }
                                    else{
                                        // Reached for 550 and above, at 8%. For example, 600 →
                                        // 33000 → 2640.
                                        double a= m.getDone();
                                        double b=a*55;
                                        double c=b*0.08;
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);
                                    }
                                }
                                else{
                                    // The pickup branch is taken only when pickups exceed
                                    // deliveries. Below 250 it shows the pickups still needed; for
                                    // example, 200 gives 50.
                                    if(pickupNumber<250){
                                        incentive.setText("বোনাস পেতে আরও "+(250-pickupNumber)+" টি পিকাপ সম্পন্ন করতে হবে!");
                                    }
                                    else{
                                        if(m.getDone()>=250){

                                            // The pickup bonus is 4 per pickup. For example, 300
                                            // pickups → 1200.
                                            double a=pickupNumber;
                                            double b=a*4;
                                            int bonus= (int) b;
                                            String md= "বোনাস: "+bonus+" টাকা";
                                            Spannable spannable = new SpannableString(md);
                                            spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                            incentive.setText(spannable);
                                        }

                                    }
                                }
                            }
                        } catch (NullPointerException ignored) {
                            // a missing value only skips the incentive text for this entry
                        }
                    }
                    // A trailing blank label gives the axis a label slot after the last bar.
                    agentName.add("");
                    // The data set label is left empty; the legend that would show it is disabled
                    // below.
                    BarDataSet barDataSet = new BarDataSet(doneArrayList,"");
                    // Animates bar heights upward over 2000 ms. It is called before setData, so
                    // the animation applies to the data set next.
                    barChart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    // Attaches the built data; nothing is drawn until invalidate at the end.
                    barChart.setData(barData);
                    XAxis xAxis = barChart.getXAxis();
                    // The count includes both blank padding labels. Five agents give 7 labels.
                    xAxis.setLabelCount(agentName.size());
                    // Maps each integer x value to the list entry at that index, so the bar at x =
                    // 2 shows agentName.get(2).
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(agentName));
                    // Draws the names inside the chart area along its bottom edge.
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    barChart.getDescription().setTextAlign(Paint.Align.LEFT);
                    // A description with empty text hides the chart's corner description.
                    barChart.setDescription(description);
                    barChart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    // Rotated to vertical so long agent names do not overlap neighbouring bars.
                    xAxis.setLabelRotationAngle(270f);
                    // A granularity of 1 puts labels only at integer x values, one per bar, with
                    // no repeated or fractional labels.
                    xAxis.setGranularity(1f);
                    // Redraws the chart with the new data and axis settings.
                    barChart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed:" + e.getCause(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoard> call, Throwable t) {
                // Runs on network failures such as a timeout. This activity is not finished here,
                // so it stays on the back stack, and each failing request starts its own
                // DashboardActivity.
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });
        // The general leaderboard uses the same response model and the same chart steps as the
        // delivery chart, but it does not update the incentive.
        Call<LeaderBoard> generalCall = RetrofitClient.getInstance().getApi().leader_board_general(pin,"1");
        generalCall.enqueue(new Callback<LeaderBoard>() {
            @Override
            public void onResponse(Call<LeaderBoard> call, Response<LeaderBoard> response) {
                try {
                    if (response.body() == null) return;
                    general_ProgressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<M> ms = response.body().getM();
                    for (M m : ms) {
                        // The bar height is the general-board entry's done value, placed at x = i
                        // like the other charts.
                        generalArrayList.add(new BarEntry(i, m.getDone()));
                        general_agent_name.add(m.getName());
                        i++;
                    }
                    // A trailing blank keeps the label list one longer than the last bar index.
                    general_agent_name.add("");
                    BarDataSet barDataSet = new BarDataSet(generalArrayList, "");
                    totalGeneralPointChart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    totalGeneralPointChart.setData(barData);
                    XAxis xAxis = totalGeneralPointChart.getXAxis();
                    // For n agents there are n + 2 labels, counting the leading and trailing
                    // blanks.
                    xAxis.setLabelCount(general_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(general_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    totalGeneralPointChart.getDescription().setTextAlign(Paint.Align.LEFT);
                    totalGeneralPointChart.setDescription(description);
                    totalGeneralPointChart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    totalGeneralPointChart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    // Unlike the delivery callback, this toast gives no cause.
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoard> call, Throwable t) {
                // Same failure handling as every other request: an error toast, then the dashboard
                // is started.
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });
        // The pickup leaderboard has its own model package, so the fully qualified entry type is
        // needed to tell it apart from the imported M.
        Call<PickupDone> pickupCall = RetrofitClient.getInstance().getApi().leader_board_pickup_done(pin,"1");
        pickupCall.enqueue(new Callback<PickupDone>() {
            @Override
            public void onResponse(Call<PickupDone> call, Response<PickupDone> response) {
                try {
                    if (response.body() == null) return;
                    pickup_ProgressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<com.zenvotro.dheorocketdelivery.modelClassLeaderBoardPickupDone.M> ms = response.body().getM();
                    for (com.zenvotro.dheorocketdelivery.modelClassLeaderBoardPickupDone.M m : ms) {
                        // The bar height is the entry's completed-pickup count.
                        pickupArrayList.add(new BarEntry(i, (float) m.getDone()));
                        pickup_agent_name.add(m.getName());
                        i++;
                        try {
                            // Only the current agent's row updates pickupNumber and recomputes the
                            // incentive text.
                            if(id==m.getId()){
                                // Set before the comparison so that it uses the fresh pickup
                                // count, together with whatever deliveryNumber the delivery
                                // callback has stored (0 if it has not run yet).
                                pickupNumber=m.getDone();
                                if(deliveryNumber>=pickupNumber){
                                    // The same delivery tiers as the delivery callback, but read
                                    // from the deliveryNumber field, because this entry holds
                                    // pickups, not deliveries.
                                    if(deliveryNumber<350){
                                        incentive.setText("বোনাস পেতে আরও "+(350-deliveryNumber)+" টি ডেলিভারি সম্পন্ন করতে হবে!");
                                    }
                                    else if(deliveryNumber>=350 && deliveryNumber<450){
                                        // 5% tier: for example, deliveryNumber 420 → 23100 → 1155.
                                        double a= deliveryNumber;
                                        double b=a*55;
                                        double c=b*0.05;
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);
                                    }
                                    else if(deliveryNumber>=450 && deliveryNumber<550){
                                        // 7% tier: for example, deliveryNumber 460 → 25300 → 1771.
                                        double a= deliveryNumber;
                                        double b=a*55;
                                        double c=b*0.07;
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);
                                    }
                                    else if(deliveryNumber<550){
                                    }
                                    else{
                                        // 8% tier at 550 and above: for example, 550 → 30250 →
                                        // 2420.
                                        double a= deliveryNumber;
                                        double b=a*55;
                                        double c=b*0.08;
                                        int bonus= (int) c;
                                        String md= "বোনাস: "+bonus+" টাকা";
                                        Spannable spannable = new SpannableString(md);
                                        spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                        incentive.setText(spannable);}
                                }
                                else{
                                    // The remaining-pickups message. For example, 180 pickups
                                    // gives 250 - 180 = 70.
                                    if(pickupNumber<250){
                                        incentive.setText("বোনাস পেতে আরও "+(250-pickupNumber)+" টি পিকাপ সম্পন্ন করতে হবে!");
                                    }
                                    else{
                                        if(m.getDone()>=250){
                                            // 4 per pickup: for example, 260 pickups → 1040.
                                            double a = pickupNumber;
                                            double b = a * 4;
                                            int bonus = (int) b;
                                            String md = "বোনাস: " + bonus + " টাকা" ;
                                            Spannable spannable = new SpannableString(md);
                                            spannable.setSpan(new UnderlineSpan(), 7, spannable.length()-5, 0);
                                            incentive.setText(spannable);
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException ignored) {
                            // a missing value only skips the incentive text for this entry
                        }
                    }
                    // Trailing blank label, as on the other charts.
                    pickup_agent_name.add("");
                    BarDataSet barDataSet = new BarDataSet(pickupArrayList, "");
                    pickupBarChart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    pickupBarChart.setData(barData);
                    XAxis xAxis = pickupBarChart.getXAxis();
                    xAxis.setLabelCount(pickup_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(pickup_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    pickupBarChart.getDescription().setTextAlign(Paint.Align.LEFT);
                    pickupBarChart.setDescription(description);
                    pickupBarChart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    pickupBarChart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PickupDone> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });
        // Return leaderboard: it only builds a chart and does not touch the incentive.
        Call<ReturnDone> returnCall = RetrofitClient.getInstance().getApi().leader_board_return_done(pin,"1");
        returnCall.enqueue(new Callback<ReturnDone>() {
            @Override
            public void onResponse(Call<ReturnDone> call, Response<ReturnDone> response) {
                try {
                    if (response.body() == null) return;
                    return_ProgressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone.M> ms = response.body().getM();
                    for (com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone.M m : ms) {
                        // The bar height is the entry's completed-return count.
                        returnArrayList.add(new BarEntry(i, m.getDone()));
                        return_agent_name.add(m.getName());
                        i++;
                    }
                    // Trailing blank label, as on the other charts.
                    return_agent_name.add("");
                    BarDataSet barDataSet = new BarDataSet(returnArrayList, "");
                    returnBarChart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    returnBarChart.setData(barData);
                    XAxis xAxis = returnBarChart.getXAxis();
                    xAxis.setLabelCount(return_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(return_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    returnBarChart.getDescription().setTextAlign(Paint.Align.LEFT);
                    returnBarChart.setDescription(description);
                    returnBarChart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    returnBarChart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ReturnDone> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });
        // Points leaderboard: bars show each agent's total points.
        Call<LeaderBoardUpdate> pointsCall = RetrofitClient.getInstance().getApi().leader_board_update(pin,"1");
        pointsCall.enqueue(new Callback<LeaderBoardUpdate>() {
            @Override
            public void onResponse(Call<LeaderBoardUpdate> call, Response<LeaderBoardUpdate> response) {
                try {
                    if (response.body() == null) return;
                    pointsProgressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<com.zenvotro.dheorocketdelivery.modelClassLeaderBoardUpdate.M> ms = response.body().getM();
                    for (com.zenvotro.dheorocketdelivery.modelClassLeaderBoardUpdate.M m : ms) {
                        // The bar height comes from getTotalPoints, not a done count.
                        pointsArrayList.add(new BarEntry(i, (float) m.getTotalPoints()));
                        points_agent_name.add(m.getName());
                        i++;
                    }
                    points_agent_name.add("");
                    // This chart gets a data set label, but the legend is disabled below, so the
                    // label is not displayed.
                    BarDataSet barDataSet = new BarDataSet(pointsArrayList, "সাপ্তাহিক সম্পাদন");
                    totalPointChart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    totalPointChart.setData(barData);
                    XAxis xAxis = totalPointChart.getXAxis();
                    xAxis.setLabelCount(points_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(points_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    totalPointChart.getDescription().setTextAlign(Paint.Align.LEFT);
                    totalPointChart.setDescription(description);
                    totalPointChart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    totalPointChart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LeaderBoardUpdate> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });



        // Missing-update leaderboard: bars show each agent's total of missing updates.
        Call<UpdateMissing> missingCall = RetrofitClient.getInstance().getApi().update_missing(pin,"1");
        missingCall.enqueue(new Callback<UpdateMissing>() {
            @Override
            public void onResponse(Call<UpdateMissing> call, Response<UpdateMissing> response) {
                try {
                    if (response.body() == null) return;
                    missing_progressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<com.zenvotro.dheorocketdelivery.modelClassUpdateMissing.M> ms = response.body().getM();
                    for (com.zenvotro.dheorocketdelivery.modelClassUpdateMissing.M m : ms) {
                        // The bar height is getTotalMissingUpdate for each entry.
                        missingArraylist.add(new BarEntry(i, (float) m.getTotalMissingUpdate()));
                        missing_agent_name.add(m.getName());
                        i++;
                    }
                    missing_agent_name.add("");
                    // The label is again hidden because the legend is disabled.
                    BarDataSet barDataSet = new BarDataSet(missingArraylist, "সাপ্তাহিক সম্পাদন");
                    missing_rank_chart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    missing_rank_chart.setData(barData);
                    XAxis xAxis = missing_rank_chart.getXAxis();
                    xAxis.setLabelCount(missing_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(missing_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    missing_rank_chart.getDescription().setTextAlign(Paint.Align.LEFT);
                    missing_rank_chart.setDescription(description);
                    missing_rank_chart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    missing_rank_chart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateMissing> call, Throwable t) {
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });

        // Average-rating leaderboard: each bar's height is the agent's average rating.
        Call<AverageRating> averageCall = RetrofitClient.getInstance().getApi().average_rating(pin,"1");
        averageCall.enqueue(new Callback<AverageRating>() {
            @Override
            public void onResponse(Call<AverageRating> call, Response<AverageRating> response) {
                try {
                    if (response.body() == null) return;
                    average_progressBar.setVisibility(View.INVISIBLE);
                    int i = 1;
                    List<com.zenvotro.dheorocketdelivery.modelClassAverageRating.M> ms = response.body().getM();
                    for (com.zenvotro.dheorocketdelivery.modelClassAverageRating.M m : ms) {
                        // Ratings are used as they come, so the y axis scales to the largest
                        // average returned.
                        average_arraylist.add(new BarEntry(i, m.getAverageRating()));
                        average_agent_name.add(m.getName());
                        i++;
                    }
                    // Trailing blank label, as on the other charts.
                    average_agent_name.add("");
                    BarDataSet barDataSet = new BarDataSet(average_arraylist, "");
                    average_rank_chart.animateY(2000);
                    BarData barData = new BarData(barDataSet);
                    barDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
                    average_rank_chart.setData(barData);

                    XAxis xAxis = average_rank_chart.getXAxis();
                    // For n agents there are n + 2 labels, counting the two blanks.
                    xAxis.setLabelCount(average_agent_name.size());
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(average_agent_name));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                    Description description = new Description();
                    description.setText("");
                    description.setTextSize(14);
                    average_rank_chart.getDescription().setTextAlign(Paint.Align.LEFT);
                    average_rank_chart.setDescription(description);
                    average_rank_chart.getLegend().setEnabled(false);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                      xAxis.setLabelRotationAngle(270f);
                    xAxis.setGranularity(1f);
                    average_rank_chart.invalidate();

                } catch (NullPointerException | Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AverageRating> call, Throwable t) {
                // Same failure handling as the other requests: an error toast, then the dashboard
                // is started.
                Toasty.error(getApplicationContext(), "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!", Toast.LENGTH_LONG, true).show();
                Intent home = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(home);
            }
        });


    }

    /**
     * Inflates a new view on every call and sets it as the content of the shared
     * bottomSheetDialog, so repeated taps do not stack old content.
     */
    public void openBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_general_leaderboard, null);
        TextView bottomSheetLayout = view.findViewById(R.id.rules);
        // Three bulleted rule lines joined with newline characters, each giving the points for one
        // type of completed job.
        String md = "● প্রতিটি সফল ডেলিভারি - ২ পয়েন্ট।"+"\n"+
                "● প্রতিটি সফল পিকাপ - ২ পয়েন্ট।"+"\n"+
                "● প্রতিটি সফল রিটার্ন - ২ পয়েন্ট।";
        bottomSheetLayout.setText(md);
        // Replaces any content from an earlier tap before showing the sheet again.
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

    }
}
