/*
 * Drives the leader board, the notice screen and two screens that take no extras, through
 * Robolectric, against the CourierServer that TestServer.get() returns before each test. Board
 * tests log in by pin and open LeaderBoardActivity from the dashboard card. They wait until every
 * chart in BOARDS has data, then read a courier's bar by finding the courier's name among the
 * x-axis labels. A delivery posted straight through the Retrofit API, followed by a second open of
 * the board, shows that a newly opened board reflects the server's updated counts. Notice tests
 * log in with pin 3001, reach NoticeUpdateActivity through the dashboard menu, and check the
 * server's notices store afterwards.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import courierserver.CourierServer;

/** The leader board, the notice, and the exchange and courier-assign screens opening. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardAndNoticeTest {

    /**
     * The order is load-bearing: index i pairs with index i of the expected values in
     * boardsShowServerCountsBonusAndRules, and openBoard waits for every chart listed here.
     */
    private static final int[] BOARDS = {R.id.doneDeliveryRank, R.id.generalRank, R.id.pickupDoneRank,
            R.id.returnDoneRank, R.id.total_points_rank, R.id.total_missing_rank, R.id.average_rank};

    /**
     * Read after a submit to see what the notices store holds.
     */
    private CourierServer server;

    /**
     * Each test relies on this call having been made before it logs in or opens any screen.
     */
    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void boardsShowServerCountsBonusAndRules() throws Exception {
        // Pin 7001 logs in as the courier whose figures the array below lists.
        DashboardActivity dashboard = TestServer.login("7001").get();
        LeaderBoardActivity board = openBoard(dashboard);
        // Rahim: 384 deliveries, 876 points, 41 pickups, 13 returns, 510 update points, 3 missing, rating 4.6.
        float[] rahim = {384, 876, 41, 13, 510, 3, 4.6f};
        // Compares each board's bar with the figure at the same index. The 0.001 tolerance lets
        // the 4.6 rating match the float the chart stores.
        for (int i = 0; i < BOARDS.length; i++) {
            assertEquals(rahim[i], bar(board, BOARDS[i], "Rahim"), 0.001);
        }
        // Another courier's bar on the first board is checked exactly (delta 0), so the labels
        // cannot be read off by one.
        assertEquals(461, bar(board, R.id.doneDeliveryRank, "Jamal"), 0);
        // After the delivery below, the general points and this bonus both rise by 2: 876 to 878,
        // and 1056 to 1058.
        assertEquals("বোনাস: 1056 টাকা", ((TextView) board.findViewById(R.id.incentive)).getText().toString());

        // A delivery Rahim completes moves his counts on the boards opened next.
        assertEquals("{\"e\":0}", RetrofitClient.getInstance().getApi()
                .postStartDelivery("ST0013", "delivery_done", "7001", "1").execute().body().string());
        // A second open is needed because the test checks what a newly opened board shows, not
        // whether the first one refreshes.
        board = openBoard(dashboard);
        // One delivery_done adds 1 to deliveries (384 to 385), 2 to general points (876 to 878)
        // and 1 to update points (510 to 511).
        assertEquals(385, bar(board, R.id.doneDeliveryRank, "Rahim"), 0);
        assertEquals(878, bar(board, R.id.generalRank, "Rahim"), 0);
        assertEquals(511, bar(board, R.id.total_points_rank, "Rahim"), 0);
        assertEquals("বোনাস: 1058 টাকা", ((TextView) board.findViewById(R.id.incentive)).getText().toString());

        // Tapping the general card opens the rules dialog, which becomes the latest dialog.
        board.findViewById(R.id.general_relativeLayout).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // The rules text must split into exactly three newline-separated lines.
        assertEquals(3, ((TextView) rules.findViewById(R.id.rules)).getText().toString().split("\n").length);
    }

    @Test
    public void noticeIsStored() {
        NoticeUpdateActivity notice = openNotice();
        ((Spinner) notice.findViewById(R.id.noticeType)).setSelection(4);
        // The spinner confirms a choice with a toast. Waiting for that toast ensures index 4 is
        // really selected before the form is submitted.
        TestServer.await(() -> "Selected: Hub team update".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) notice.findViewById(R.id.update_title)).setText("Hub hours");
        ((EditText) notice.findViewById(R.id.update_body)).setText("Mirpur hub opens at 8 am from Sunday.");
        // The submit must succeed before the dashboard opens and the success toast appears, so the
        // order of the next checks matters.
        notice.findViewById(R.id.updatesButton).performClick();
        TestServer.next(DashboardActivity.class);
        assertEquals("আপডেট সফল হয়েছে!", ShadowToast.getTextOfLatestToast());
        // Index 1, because the store already holds one notice, as noticeWithoutTypeIsRefused
        // shows; the new notice is therefore the second entry.
        JsonObject stored = server.store("notices").get(1).getAsJsonObject();
        assertEquals("Hub hours", stored.get("title").getAsString());
        assertEquals("Hub team update", stored.get("type").getAsString());
        // The author comes from the login with pin 3001, not from any field on the form.
        assertEquals("Karim", stored.get("author").getAsString());
    }

    @Test
    public void noticeOnAServerErrorShowsTheError() throws java.io.IOException {
        NoticeUpdateActivity notice = openNotice();
        ((Spinner) notice.findViewById(R.id.noticeType)).setSelection(4);
        TestServer.await(() -> "Selected: Hub team update".equals(ShadowToast.getTextOfLatestToast()));
        // The failure is armed before the click, so the submit's request is the one that fails.
        TestServer.serverError();
        notice.findViewById(R.id.updatesButton).performClick();
        // The click shows a progress dialog right away, so the latest dialog at this point is that
        // progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is only checked after the progress closes, so a failure path that leaves the
        // dialog open makes the test wait rather than pass.
        TestServer.await(() -> !progress.isShowing());
        assertEquals("আবার চেস্টা করুন!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeWithoutTypeIsRefused() {
        NoticeUpdateActivity notice = openNotice();
        ((EditText) notice.findViewById(R.id.update_title)).setText("Hub hours");
        ((EditText) notice.findViewById(R.id.update_body)).setText("Mirpur hub opens at 8 am.");
        // No type is selected, so the screen refuses the submit itself and never reaches the
        // server.
        notice.findViewById(R.id.updatesButton).performClick();
        assertEquals("সঠিক টাইপ নির্বাচন করুন", ShadowToast.getTextOfLatestToast());
        // The count is still the one notice the store started with.
        assertEquals(1, server.store("notices").size());
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void exchangeAndCourierAssignScreensOpen() {
        // Both screens are built with no login and no extras, and each must not finish itself
        // while it sets up.
        ExchangeDeliveryActivity exchange = Robolectric.buildActivity(ExchangeDeliveryActivity.class).setup().get();
        assertFalse(exchange.isFinishing());
        CourierAssignActivity assign = Robolectric.buildActivity(CourierAssignActivity.class).setup().get();
        assertFalse(assign.isFinishing());
        // The courier list must be a Spinner, since other code casts it to one.
        assertTrue(assign.findViewById(R.id.courierList) instanceof Spinner);
    }

    /** Taps the dashboard's leader board card and waits until all seven boards are drawn. */
    private static LeaderBoardActivity openBoard(DashboardActivity dashboard) {
        // The board is opened from the dashboard's leader board card.
        LeaderBoardActivity board = TestServer.open(dashboard, R.id.leaderBoard, LeaderBoardActivity.class).get();
        // A chart counts as drawn once its data is not null; any chart still without data keeps
        // the wait going.
        TestServer.await(() -> {
            for (int id : BOARDS) {
                if (((BarChart) board.findViewById(id)).getData() == null) return false;
            }
            return true;
        });
        return board;
    }

    /** The bar a board draws under the name (the axis label at index k names the bar at x = k). */
    private static float bar(LeaderBoardActivity board, int chartId, String name) {
        // The chart found here is the one the caller names by its view id.
        BarChart chart = board.findViewById(chartId);
        // The formatter's label list maps an x index to a name, so the name's position in the list
        // is its bar's x. A name that is not listed gives -1, which matches no entry and ends in
        // the AssertionError below.
        int x = chart.getXAxis().getValueFormatter().getValues().indexOf(name);
        // Only the first data set is searched.
        List<BarEntry> entries = chart.getData().getDataSets().get(0).getEntries();
        for (BarEntry entry : entries) {
            // An exact float comparison works because each bar's x is the whole-number index of
            // its label.
            if (entry.getX() == x) return entry.getY();
        }
        throw new AssertionError(name + " has no bar");
    }

    /** Karim opens the notice screen from the dashboard's menu. */
    private static NoticeUpdateActivity openNotice() {
        // Pin 3001 is the account whose name the stored notice's author is checked against.
        DashboardActivity dashboard = TestServer.login("3001").get();
        shadowOf(dashboard).clickMenuItem(R.id.notice);
        // The activity opened here is the one the menu click started.
        return TestServer.open(NoticeUpdateActivity.class).get();
    }
}
