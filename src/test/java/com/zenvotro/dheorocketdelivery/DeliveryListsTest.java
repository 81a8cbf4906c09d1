/*
 * Tests the delivery list screens opened from the dashboard: assigned, done, cancelled, started,
 * red list, the accounting done list and the name and payment change tabs. The h6000dp qualifier
 * gives a very tall screen, so the RecyclerView lays out every row and getChildAt(i) is the row at
 * position i. rows waits until a list's reply is shown, and rebind reuses one view holder across
 * rows the way scrolling would. state reads a parcel's state object from the CourierServer. Each
 * test logs in with a PIN and checks the row texts, the dialogs and intents a tap produces, and
 * the parcel state the server stored afterwards.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenvotro.dheorocketdelivery.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import courierserver.CourierServer;

/** The assigned, done, cancelled, red and name/payment change lists, opened from the dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class DeliveryListsTest {

    /**
     * The shared CourierServer, whose parcels show the effect of undo and reactivate actions.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The call buttons tested below start tel: intents, so CALL_PHONE is granted to the
        // application before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** The list's rows once its reply has been shown. */
    private static RecyclerView rows(Activity screen, int list, int count) {
        // Waits for an attached adapter and exactly count laid-out rows. With count 0 the wait
        // ends as soon as an adapter is attached with no rows, even before a reply arrives.
        RecyclerView rows = screen.findViewById(list);
        TestServer.await(() -> rows.getAdapter() != null && rows.getChildCount() == count);
        return rows;
    }

    /** Binds the rows in turn to one new holder of the list's own adapter, as scrolling recycles a row. */
    @SuppressWarnings("unchecked")
    static View rebind(RecyclerView rows, int... positions) {
        // The adapter is cast to a generic holder type so its create and bind methods can be
        // called directly. View type 0 is assumed for every row.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        // Each position is bound in turn to the same holder, so itemView ends up showing the last
        // position. Any view state the earlier binds set and the last one did not reset stays
        // behind. For example rebind(rows, 1, 0) binds row 1 and then row 0.
        for (int position : positions) adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static JsonObject state(CourierServer server, String shortid) {
        // parcel must know the shortid, because getAsJsonObject on a null result throws.
        return server.parcel(shortid).getAsJsonObject("state");
    }

    @Test
    public void assignedListShowsTheCouriersParcels() {
        ListActivityAssignedDelivery assigned = TestServer.open(TestServer.login("7001").get(), R.id.assigned_list,
                ListActivityAssignedDelivery.class).get();
        // The assigned courier's list is expected to hold exactly three parcels, and child 0 is
        // the first row because all rows are laid out.
        RecyclerView rows = rows(assigned, R.id.my_recycler_can, 3);
        View st02 = rows.getChildAt(0);
        assertEquals("12.102", text(st02, R.id.orderId));
        assertEquals("Farhana Akter", text(st02, R.id.recycler_name));
        assertEquals("House 2, Road 3, Mirpur 10, Dhaka", text(st02, R.id.address));
        assertEquals("Bazar Box", text(st02, R.id.clientName));
        // The COD amount is shown with the taka sign, and returnOrNot stays empty for a normal
        // delivery.
        assertEquals("৳ 1500", text(st02, R.id.cod));
        assertEquals("", text(st02, R.id.returnOrNot));
        // Cancelled and back at the hub: a return, to the client's address.
        assertEquals("Return", text(rows.getChildAt(1), R.id.returnOrNot));
        assertEquals("House 8, Road 2, Eskaton, Dhaka", text(rows.getChildAt(1), R.id.address));
        // No customer data entered yet.
        assertEquals("Customer", text(rows.getChildAt(2), R.id.recycler_name));
        // With no customer data entered, the row falls back to the name Customer and a COD of 0.
        assertEquals("৳ 0", text(rows.getChildAt(2), R.id.cod));
    }

    /** Karim (accounting) opens Rahim's done list in Accounting and taps a row, which opens the undo dialog. */
    private AlertDialog undoDialog(DashboardActivity karim, String shortid) {
        // The accounting user's courier spinner is expected to hold 6 entries, and entry 3 is the
        // courier whose done list is checked.
        AccountingActivity accounting = TestServer.open(karim, R.id.accounts, AccountingActivity.class).get();
        Spinner couriers = accounting.findViewById(R.id.couriers_list);
        TestServer.await(() -> couriers.getCount() == 6);
        assertEquals("Rahim", couriers.getItemAtPosition(3));
        // Selecting an entry loads that courier's done list, so the rows are read only after the
        // selection.
        couriers.setSelection(3);
        RecyclerView rows = rows(accounting, R.id.my_recycler, 3);
        // Only the row whose shortId_done matches is tapped. If none matches, the method returns
        // whatever alert dialog was shown last.
        for (int i = 0; i < 3; i++) {
            if (text(rows.getChildAt(i), R.id.shortId_done).equals(shortid)) {
                rows.getChildAt(i).findViewById(R.id.recycler_delivery_done).performClick();
            }
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void accountingUndoesADoneDeliveryWithAReason() {
        DashboardActivity karim = TestServer.login("3001").get();
        // PIN 3001 is the accounting user, and only for that role does the tap on a done row open
        // a dialog with a reason spinner.
        AlertDialog undo = undoDialog(karim, "ST0018");
        assertEquals("Order ID: 12.118", ((TextView) undo.findViewById(R.id.orderId)).getText().toString());
        ((Spinner) undo.findViewById(R.id.spinner)).setSelection(1);
        undo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "Successful!".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful undo the server drops delivery_done and sets delivery_inprogress_step
        // to 1, which returns the parcel to in progress.
        assertNull(state(server, "ST0018").get("delivery_done"));
        assertEquals(1, state(server, "ST0018").get("delivery_inprogress_step").getAsInt());

        // Back with its courier: gone from Rahim's done list (balance and count follow), in his started list.
        ActivityController<DashboardActivity> rahim = TestServer.login("7001");
        ListActivityDoneDelivery done = TestServer.open(rahim.get(), R.id.list_done_delivery, ListActivityDoneDelivery.class).get();
        // The courier's done list shrinks from 3 rows to 2, and ST0019 moves to the top.
        RecyclerView doneRows = rows(done, R.id.my_recycler, 2);
        assertEquals("ST0019", text(doneRows.getChildAt(0), R.id.shortId_done));
        // The pause and resume make the dashboard re-read the balance and count the done list just
        // stored.
        rahim.pause().resume();
        assertEquals("৳ 800", text(rahim.get(), R.id.balance));
        assertEquals("2", text(rahim.get(), R.id.done_payloads_number));
        ListActivityStartedDelivery started = TestServer.open(rahim.get(), R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        // The undone parcel now appears in the started list, which holds 6 rows, as the fifth row
        // at position 4.
        RecyclerView startedRows = rows(started, R.id.my_recycler_view, 6);
        assertEquals("ST0018", text(startedRows.getChildAt(4), R.id.shortId));
    }

    @Test
    public void undoWithoutAReasonIsRefusedAndCouriersGetTheCallDialog() {
        DashboardActivity karim = TestServer.login("3001").get();
        AlertDialog undo = undoDialog(karim, "ST0018");
        undo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal toast is posted to the main looper, so the looper is drained before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select a valid reason!", ShadowToast.getTextOfLatestToast());
        // The refused undo leaves delivery_done at 1 on the server.
        assertEquals(1, state(server, "ST0018").get("delivery_done").getAsInt());

        // Not accounting: the courier's own done list offers calls instead.
        ListActivityDoneDelivery done = TestServer.open(TestServer.login("7001").get(), R.id.list_done_delivery,
                ListActivityDoneDelivery.class).get();
        rows(done, R.id.my_recycler, 3).getChildAt(0).findViewById(R.id.recycler_delivery_done).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The courier's own done row opens a dialog without the reason spinner, which is how the
        // two roles are told apart here.
        assertNull(call.findViewById(R.id.spinner));
        call.findViewById(R.id.call_customer).performClick();
        // TestServer.next() returns the next started intent. Its data is the customer's phone
        // number as a tel: URI.
        assertEquals("tel:01711000018", TestServer.next().getDataString());
    }

    @Test
    public void cancelledListReactivatesOnlyTheCouriersOwnCancel() {
        ListActivityCancelledDelivery cancelled = TestServer.open(TestServer.login("7001").get(), R.id.cancel_delivery_list,
                ListActivityCancelledDelivery.class).get();
        RecyclerView rows = rows(cancelled, R.id.my_recycler_can, 3);
        View own = rows.getChildAt(0);
        assertEquals("Rafiq Uddin", text(own, R.id.customer_name_cancelled));
        assertEquals("৳ 1400", text(own, R.id.cod_cancelled));
        // The courier's own cancel hides the Cancelled by label with INVISIBLE, not GONE, so the
        // row keeps its layout.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.cancelled_by).getVisibility());
        // Two attempts, the last today: one done before today.
        assertTrue(((CompoundButton) own.findViewById(R.id.attempt1)).isChecked());
        // Of two attempts, only the one made before today fills a box. So attempt1 is checked and
        // attempt2 is not.
        assertFalse(((CompoundButton) own.findViewById(R.id.attempt2)).isChecked());
        assertEquals("Cancelled by\nHasan", text(rows.getChildAt(1), R.id.cancelled_by));
        assertEquals("Cancelled by\nMerchants", text(rows.getChildAt(2), R.id.cancelled_by));

        // Cancelled by others: back to the hub, not reactivated.
        int toasts = ShadowToast.shownToastCount();
        rows.getChildAt(1).findViewById(R.id.recycler_delivery_cancelled).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Tapping a row someone else cancelled must show exactly one toast and start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        own.findViewById(R.id.recycler_delivery_cancelled).performClick();
        Intent intent = TestServer.next(ReactivateDeliveryActivity.class);
        // The own-cancel tap starts ReactivateDeliveryActivity, which receives the parcel as the
        // shortid extra.
        assertEquals("ST0021", intent.getStringExtra("shortid"));
        ReactivateDeliveryActivity reactivate = TestServer.open(ReactivateDeliveryActivity.class, intent).get();
        assertEquals("13.121", text(reactivate, R.id.orderId));
        reactivate.findViewById(R.id.reactivate).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is drained so the reactivate reply and the move to the dashboard have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.next(DashboardActivity.class);
        // Reactivating clears delivery_cancelled and puts the parcel back at in-progress step 1.
        assertNull(state(server, "ST0021").get("delivery_cancelled"));
        assertEquals(1, state(server, "ST0021").get("delivery_inprogress_step").getAsInt());
    }

    @Test
    public void backLeavesTheCancelledList() {
        ListActivityCancelledDelivery cancelled = TestServer.open(TestServer.login("7001").get(), R.id.cancel_delivery_list,
                ListActivityCancelledDelivery.class).get();
        // Back from the cancelled list must start the dashboard and finish this screen, not just
        // finish it.
        cancelled.onBackPressed();
        TestServer.next(DashboardActivity.class);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void redListShowsTheHubsProblemParcels() {
        // The red list is available to the hub team PIN 1001 and holds that hub's two problem
        // parcels.
        ListActivityRedList red = TestServer.open(TestServer.login("1001").get(), R.id.red_list, ListActivityRedList.class).get();
        RecyclerView rows = rows(red, R.id.my_recycler_view, 2);
        View st14 = rows.getChildAt(0);
        assertEquals("13.114", text(st14, R.id.orderId));
        assertEquals("Rahim", text(st14, R.id.agent));
        assertEquals("Popy Roy", text(st14, R.id.recycler_name));
        assertTrue(((CompoundButton) st14.findViewById(R.id.attempt1)).isChecked());
        View st15 = rows.getChildAt(1);
        assertEquals("14.115", text(st15, R.id.orderId));
        // Only the second parcel is marked late. Its call button dials the customer number shown
        // in the intent.
        assertEquals(View.VISIBLE, st15.findViewById(R.id.late_icon).getVisibility());
        st15.findViewById(R.id.call).performClick();
        assertEquals("tel:01711000015", TestServer.next().getDataString());
    }

    @Test
    public void aRecycledCancelledRowKeepsNoCancellerOfTheRowBefore() {
        RecyclerView rows = rows(TestServer.open(TestServer.login("7001").get(), R.id.cancel_delivery_list,
                ListActivityCancelledDelivery.class).get(), R.id.my_recycler_can, 3);
        // Row 1 was cancelled by Hasan; row 0 is Rahim's own cancel.
        View own = rebind(rows, 1, 0);
        assertEquals(View.INVISIBLE, own.findViewById(R.id.cancelled_by).getVisibility());
        // The courier's own cancelled row must keep its delivered seal enabled, whatever row 1 set
        // before it.
        assertTrue(own.findViewById(R.id.deliveredSeal).isEnabled());
    }

    @Test
    public void aRecycledRedListRowKeepsNoAttemptsOfTheRowBefore() throws IOException {
        // Two more missed calls today: ST0015 has three attempts and shows two, ST0014 one.
        for (int i = 0; i < 2; i++) {
            // Each call posts a missed_call attempt for ST0015 synchronously through Retrofit. The
            // reply body must be exactly {"e":0}, and a null body would throw here.
            assertEquals("{\"e\":0}", RetrofitClient.getInstance().getApi()
                    .postStartDelivery("ST0015", "missed_call", "7001", "1", "No answer").execute().body().string());
        }
        ListActivityRedList red = TestServer.open(TestServer.login("1001").get(), R.id.red_list, ListActivityRedList.class).get();
        RecyclerView rows = rows(red, R.id.my_recycler_view, 2);
        // ST0015 now fills its second attempt box, which is the state a recycled holder could
        // carry over.
        assertTrue(((CompoundButton) rows.getChildAt(1).findViewById(R.id.attempt2)).isChecked());
        View st14 = rebind(rows, 1, 0);
        assertEquals("13.114", text(st14, R.id.orderId));
        // After rebinding from ST0015 to ST0014, the second attempt box must be cleared because
        // ST0014 has only one attempt.
        assertFalse(((CompoundButton) st14.findViewById(R.id.attempt2)).isChecked());
    }

    @Test
    public void nameAndPaymentChangesShowInTwoTabs() {
        // The change lists are opened with the accounting PIN 3001. The name tab shows first, and
        // each change is described as old -> new.
        ListActivityPaymentAndNameChange changes = TestServer.open(TestServer.login("3001").get(), R.id.name_and_payment_changed,
                ListActivityPaymentAndNameChange.class).get();
        RecyclerView names = rows(changes, R.id.recycler_change_name, 2);
        assertEquals("12", text(names.getChildAt(0), R.id.changed_client_id));
        assertEquals("Name changed", text(names.getChildAt(0), R.id.changed_client_title));
        assertEquals("Bazar BD -> Bazar Box", text(names.getChildAt(0), R.id.changed_client_description));

        // The payment button loads the second list and hides the name list with GONE.
        changes.findViewById(R.id.payment_change_btn).performClick();
        RecyclerView payments = rows(changes, R.id.recycler_change_payment, 2);
        assertEquals(View.GONE, names.getVisibility());
        assertEquals("13", text(payments.getChildAt(0), R.id.changed_client_id));
        assertEquals("bKash -> Bank (City Bank)", text(payments.getChildAt(0), R.id.changed_client_description));
    }

    @Test
    public void emptyListsShowNoRowsAndZeroThePendingCount() {
        ActivityController<DashboardActivity> hasan = TestServer.login("1001");
        // The hub team login has no assigned or cancelled parcels, so both lists must settle on
        // zero rows.
        rows(TestServer.open(hasan.get(), R.id.assigned_list, ListActivityAssignedDelivery.class).get(), R.id.my_recycler_can, 0);
        rows(TestServer.open(hasan.get(), R.id.cancel_delivery_list, ListActivityCancelledDelivery.class).get(), R.id.my_recycler_can, 0);

        // The hub team's started list shows Hasan's own drops; Nadia has nothing started.
        ListActivityStartedDelivery started = TestServer.open(hasan.get(), R.id.startedDeliverylist, ListActivityStartedDelivery.class).get();
        rows(started, R.id.my_recycler_view, 3);
        // The full stop and start cycle refreshes the dashboard, and the pending count shows the 3
        // started rows just loaded.
        hasan.pause().stop().start().resume();
        assertEquals("3", text(hasan.get(), R.id.pendingNumber));
        Spinner couriers = started.findViewById(R.id.couriers_list);
        TestServer.await(() -> couriers.getCount() == 6);
        assertEquals("Nadia", couriers.getItemAtPosition(2));
        // Courier entry 2 has nothing started. After the list empties, the dashboard's pending
        // count follows the last list shown and drops to 0.
        couriers.setSelection(2);
        TestServer.await(() -> ((RecyclerView) started.findViewById(R.id.my_recycler_view)).getChildCount() == 0);
        hasan.pause().stop().start().resume();
        assertEquals("0", text(hasan.get(), R.id.pendingNumber));
    }
}
