/*
 * Robolectric tests of the started-delivery list, driven through TestServer: each test logs in
 * ("7001" in the courier tests, "1001" in the hub-team test), opens the list from the dashboard
 * card, waits for the rows by short id, then taps rows, dialogs and the bottom sheet. Each test
 * checks the intent that gets started or the parcel's JSON on the server. The helpers list,
 * shortIds, awaitRows and row read the RecyclerView's attached children, and they always wait
 * before reading because the list loads asynchronously. The server handle comes from setUp and is
 * shared by every test.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenvotro.dheorocketdelivery.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import courierserver.CourierServer;

/** The started list, opened from the dashboard card by a courier and by the hub team. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class StartedListTest {

    /**
     * Read after an action to check the parcel JSON the screens wrote, for example
     * state.return_done or metadata.latest_delivery_start.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Granted before each test, so the call paths tested below run with the phone-call
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static RecyclerView list(ListActivityStartedDelivery started) {
        // The one RecyclerView of the screen. Every helper below reads its rows through it.
        return started.findViewById(R.id.my_recycler_view);
    }

    /** The rows on screen, by the short id each card carries. */
    private static List<String> shortIds(RecyclerView list) {
        // Only attached children are counted, so a row scrolled off screen would be missing. The
        // h6000dp qualifier gives a screen tall enough to lay out every row of these fixtures.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(text(list.getChildAt(i), R.id.shortId));
        }
        return ids;
    }

    private static void awaitRows(ListActivityStartedDelivery started, String... shortIds) {
        // Compares the exact list, so this checks order and count too. It proves the reorder in
        // reorderSurvivesReopening and the absence of ST0025 after Refresh.
        TestServer.await(() -> shortIds(list(started)).equals(Arrays.asList(shortIds)));
    }

    /** The row of the parcel once the list shows it: the hub team's list is fetched again, and rebuilt, when its courier spinner arrives. */
    private static View row(ListActivityStartedDelivery started, String shortId) {
        RecyclerView list = list(started);
        // Waits for presence first, because the hub team's list can be rebuilt. The child is then
        // picked by its index in a fresh shortIds read.
        TestServer.await(() -> shortIds(list).contains(shortId));
        return list.getChildAt(shortIds(list).indexOf(shortId));
    }

    private static String today() {
        // Same dd/MM/yyyy text as the server's latest_delivery_start, formatted in the default
        // time zone, so both are compared as strings.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    @Test
    public void courierSeesStartedRowsAndEachTapOpensItsStep() {
        // The whole expected row set must appear, in this order, before any single row is read.
        DashboardActivity dashboard = TestServer.login("7001").get();
        ListActivityStartedDelivery started = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");

        View st13 = row(started, "ST0013");
        assertEquals("12.113", text(st13, R.id.orderId));
        assertEquals("Jahid Hasan", text(st13, R.id.recycler_name));
        assertEquals("House 13, Road 7, Mirpur 10, Dhaka", text(st13, R.id.address));
        assertEquals("৳ 1500", text(st13, R.id.cod));
        assertEquals("Payment", text(st13, R.id.returnOrNot));
        // The start icon is shown on ST0013, which the click below sends to ProDo as started
        // today. It is hidden on ST0014, which goes to StartDelivery as started on an earlier day.
        assertEquals(View.VISIBLE, st13.findViewById(R.id.start_icon).getVisibility());
        View st14 = row(started, "ST0014");
        assertEquals(View.INVISIBLE, st14.findViewById(R.id.start_icon).getVisibility());
        // ST0014 carries one recorded attempt, which shows as the checked attempt1 box.
        assertTrue(((CompoundButton) st14.findViewById(R.id.attempt1)).isChecked());
        assertEquals(View.VISIBLE, row(started, "ST0015").findViewById(R.id.late_icon).getVisibility());
        assertEquals("Exchange", text(row(started, "ST0016"), R.id.returnOrNot));
        View st25 = row(started, "ST0025");
        assertEquals("Return", text(st25, R.id.returnOrNot));
        assertEquals("12 Lake Road, Mirpur 10, Dhaka", text(st25, R.id.address));

        // Started today: ProDo, with what it needs to finish the delivery.
        st13.findViewById(R.id.recycler_delivery_started).performClick();
        Intent proDo = TestServer.next(ProDoActivity.class);
        assertEquals("ST0013", proDo.getStringExtra("shortid"));
        assertEquals("12.113", proDo.getStringExtra("OrderNo"));
        // Delivery date moved ahead but started today: a confirmation first.
        row(started, "ST0015").findViewById(R.id.recycler_delivery_started).performClick();
        // ST0015 opens a dialog instead of an activity. Its positive button leads on to ProDo.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted on the main looper, so that the ProDo intent exists when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ST0015", TestServer.next(ProDoActivity.class).getStringExtra("shortid"));

        // Started on an earlier day: StartDelivery. A return: ReturnDone.
        st14.findViewById(R.id.recycler_delivery_started).performClick();
        assertEquals("ST0014", TestServer.next(StartDeliveryActivity.class).getStringExtra("shortid"));
        st25.findViewById(R.id.recycler_delivery_started).performClick();
        Intent returnDone = TestServer.next(ReturnDoneActivity.class);
        assertEquals("ST0025", returnDone.getStringExtra("shortid"));
        assertEquals("Bazar Box", returnDone.getStringExtra("ClientName"));
    }

    @Test
    public void refreshAndAutoReloadShowWhatChangedOnTheServer() {
        DashboardActivity dashboard = TestServer.login("7001").get();
        ListActivityStartedDelivery started = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");

        // The return is finished from its row; the done list opens.
        row(started, "ST0025").findViewById(R.id.recycler_delivery_started).performClick();
        // Opens the ReturnDone screen named by the intent that the click started, so its long
        // click can run for real.
        ReturnDoneActivity returnDone = TestServer.open(ReturnDoneActivity.class).get();
        returnDone.findViewById(R.id.returnDone).performLongClick();
        TestServer.next(ListActivityDoneDelivery.class);
        // The long click wrote the finished return to the server as return_done 1.
        assertEquals(1, server.parcel("ST0025").getAsJsonObject("state").get("return_done").getAsInt());

        // Reopened the same day, the list comes from the cache until Refresh is tapped.
        started = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");
        View sheet = bottomSheet();
        sheet.findViewById(R.id.refresh).performClick();
        // After Refresh the server's list no longer has the finished return.
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016");

        // With auto reload on, every opening asks the server: a restart shows up at once.
        CompoundButton autoReload = sheet.findViewById(R.id.switch1);
        // Auto reload starts off, so the earlier reopening used the cache.
        assertFalse(autoReload.isChecked());
        autoReload.setChecked(true);
        row(started, "ST0014").findViewById(R.id.recycler_delivery_started).performClick();
        StartDeliveryActivity start = TestServer.open(StartDeliveryActivity.class).get();
        start.findViewById(R.id.startDelivery).performLongClick();
        TestServer.next(DashboardActivity.class);
        // Starting ST0014 again stored today's date on the server.
        assertEquals(today(), server.parcel("ST0014").getAsJsonObject("metadata").get("latest_delivery_start").getAsString());
        ListActivityStartedDelivery reopened = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        // The switch is found on in the new opening's sheet, so its state outlives the earlier
        // screen.
        assertTrue(((CompoundButton) bottomSheet().findViewById(R.id.switch1)).isChecked());
        // The row is looked up on every poll, because the reloaded list can replace its child
        // views.
        TestServer.await(() -> row(reopened, "ST0014").findViewById(R.id.start_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refreshOnAServerErrorKeepsTheRows() throws java.io.IOException {
        DashboardActivity dashboard = TestServer.login("7001").get();
        ListActivityStartedDelivery started = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");
        // Makes the server fail, so the Refresh below gets an error.
        TestServer.serverError();
        bottomSheet().findViewById(R.id.refresh).performClick();
        // On the error the screen starts the dashboard.
        TestServer.next(DashboardActivity.class);
        // Lets pending main-looper work run for a second, so that a late clear of the list would
        // show in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");
    }

    /** The latest bottom sheet the list opened for a courier, with Refresh and the auto reload switch. */
    private static View bottomSheet() {
        // Stays null when no bottom sheet was shown. The hub-team test relies on that.
        View sheet = null;
        // Walks every dialog shown so far and keeps the last BottomSheetDialog, so a reopened
        // list's sheet wins over an earlier one.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog) {
                // The root view of the Refresh button also holds the auto reload switch, so
                // callers can find both views from it.
                sheet = dialog.findViewById(R.id.refresh).getRootView();
            }
        }
        return sheet;
    }

    @Test
    public void rowButtonsCallTrackAndShowTheLabel() {
        ListActivityStartedDelivery started = TestServer.open(TestServer.login("7001").get(), R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");
        View st13 = row(started, "ST0013");
        st13.findViewById(R.id.call).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this courier test the courier-call section is hidden. The hub-team test uses its
        // call_courier button.
        assertEquals(View.GONE, call.findViewById(R.id.courier_call_ui).getVisibility());
        call.findViewById(R.id.call_customer).performClick();
        // The customer and merchant buttons each start an intent with a tel: URI.
        assertEquals("tel:01711000013", TestServer.next().getDataString());
        call.findViewById(R.id.call_merchants).performClick();
        assertEquals("tel:01810000012", TestServer.next().getDataString());

        st13.findViewById(R.id.three_dot).performClick();
        // The three-dot menu opens a dialog holding a WebView, found by searching its decor view.
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The page loaded for the row carries the row's short id as a query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("id=ST0013"));
        st13.findViewById(R.id.label2).performClick();
        // The label button opens a dialog holding a label view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.label));
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, or null when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The ViewGroup check in the condition ends the loop at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reorderSurvivesReopening() {
        DashboardActivity dashboard = TestServer.login("7001").get();
        ActivityController<ListActivityStartedDelivery> first = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class);
        awaitRows(first.get(), "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");

        // Moves the first row (ST0013) down onto the third, giving ST0014, ST0015, ST0013.
        drag(list(first.get()), 0, 2);
        awaitRows(first.get(), "ST0014", "ST0015", "ST0013", "ST0016", "ST0025");
        first.get().onBackPressed();
        TestServer.next(DashboardActivity.class);
        // The first activity is fully destroyed, so the second opening cannot reuse its adapter.
        // It must rebuild the order from whatever the screen stored.
        first.pause().stop().destroy();

        ListActivityStartedDelivery second = TestServer.open(dashboard, R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        awaitRows(second, "ST0014", "ST0015", "ST0013", "ST0016", "ST0025");
    }

    @Test
    public void hubTeamOpensOwnDropsAndOnlyLooksAtCouriersLists() {
        ListActivityStartedDelivery started = TestServer.open(TestServer.login("1001").get(), R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        // The hub team gets no bottom sheet. It gets a courier spinner instead.
        assertNull(bottomSheet());
        Spinner couriers = started.findViewById(R.id.couriers_list);
        assertEquals(View.VISIBLE, couriers.getVisibility());
        awaitRows(started, "ST0009", "ST0011", "ST0012");
        // On hub rows the returnOrNot field holds a delivery partner name, Sundarban or MGX.
        assertEquals("Sundarban", text(row(started, "ST0009"), R.id.returnOrNot));
        assertEquals("MGX", text(row(started, "ST0011"), R.id.returnOrNot));
        assertEquals("MGX", text(row(started, "ST0012"), R.id.returnOrNot));

        row(started, "ST0009").findViewById(R.id.recycler_delivery_started).performClick();
        // A Sundarban row opens AddMemo, while an MGX row opens ProDo with the MGX flag set.
        assertEquals("ST0009", TestServer.next(AddMemoActivity.class).getStringExtra("shortid"));
        row(started, "ST0011").findViewById(R.id.recycler_delivery_started).performClick();
        Intent mgx = TestServer.next(ProDoActivity.class);
        assertEquals("ST0011", mgx.getStringExtra("shortid"));
        assertTrue(mgx.getBooleanExtra("MGX", false));
        // The hub team's call dialog also offers the parcel's courier.
        row(started, "ST0011").findViewById(R.id.call).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.findViewById(R.id.call_courier).performClick();
        assertEquals("tel:01710000001", TestServer.next().getDataString());

        // Another courier's list, picked in the spinner, can be looked at but not worked on.
        TestServer.await(() -> couriers.getCount() == 6);
        assertEquals("Rahim", couriers.getItemAtPosition(3));
        couriers.setSelection(3);
        awaitRows(started, "ST0013", "ST0014", "ST0015", "ST0016", "ST0025");
        // The toast count is taken before the tap, to prove that exactly one toast is added.
        int toasts = ShadowToast.shownToastCount();
        row(started, "ST0013").findViewById(R.id.recycler_delivery_started).performClick();
        // No activity starts from another courier's list, and a toast is shown instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** Long-presses row `from` and drags it, step by step, down onto row `to`, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.getChildAt(from);
        // Starts from the middle of the source row, horizontally and vertically.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A little past the target's middle, so that the dragged row's top passes the target's top.
        float end = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() * 0.75f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idles past the long-press timeout while the finger is held, so a long press is seen
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Twenty evenly spaced moves, each idled for 20 ms. In the example each step moves 11.25
        // px.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + (end - y) * i / 20, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0));
        // Gives the drop one second of main-looper time, so that the row settles before the new
        // order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
