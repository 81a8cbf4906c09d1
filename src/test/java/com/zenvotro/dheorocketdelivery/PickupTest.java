/*
 * Exercises ListActivityPickup and its row adapter against the server's slots store. Each test
 * logs in by pin and opens the list from the dashboard's pickup card. It finds a row by the
 * slot_id text the row shows, acts through that row's buttons and the dialogs they open, then
 * reads the slot back from the store by slot_id. The h2000dp qualifier gives a tall screen, so the
 * RecyclerView can lay out every seeded row as a child that row() and the address list can reach.
 * Pin 1001 sees the hub team's controls, and pin 7001 sees the courier's.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import courierserver.CourierServer;

/** Pickup slots. Seed slots 1 (open, Rahim) and 3 (cancelled) started yesterday. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PickupTest {

    /**
     * Used only by slot() to read the slots store.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Taps the dashboard's pickup card and opens the list it starts, once its rows are in. */
    private static ListActivityPickup openPickups(DashboardActivity dashboard) {
        // The list is opened from the dashboard's pickup card.
        ListActivityPickup list = TestServer.open(dashboard, R.id.pickup_list, ListActivityPickup.class).get();
        // Rows arrive after a request, so the list is returned only once at least one child has
        // been laid out.
        TestServer.await(() -> rows(list).getChildCount() > 0);
        return list;
    }

    private static RecyclerView rows(ListActivityPickup list) {
        // The RecyclerView returned here is the list that row() searches.
        return list.findViewById(R.id.my_recycler_view);
    }

    /**
     * Searches only the laid-out children, not the adapter. It returns null when no visible row
     * shows that slot id.
     */
    private static View row(ListActivityPickup list, String slotId) {
        RecyclerView rows = rows(list);
        // Children are compared by the text of each row's slot_id view.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.slot_id)).getText().toString().equals(slotId)) return row;
        }
        return null;
    }

    /**
     * A linear search of the store by the slot_id string. It returns null when no slot matches,
     * which is what the urgent booking test waits on.
     */
    private JsonObject slot(String slotId) {
        for (JsonElement e : server.store("slots")) {
            // The slot_id field is compared as a string.
            if (e.getAsJsonObject().get("slot_id").getAsString().equals(slotId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Dialog latestDialog() {
        // Robolectric's latest dialog, which is whichever dialog was shown last.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the positive button, then idles the main looper so that the click and anything it
     * posts run before the next step reads a dialog.
     */
    private static void confirm() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this idle, the dialog that follows the click may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes once the latest toast equals the text. An earlier toast with the same text satisfies
     * it at once, which is why refusedOrFailedPickupCallsSayTryAgain counts toasts instead.
     */
    private static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The adapter's actions open the dashboard from the application context when they succeed. */
    private static void assertDashboardOpened() {
        // The check is on the next activity started after the action.
        TestServer.next(DashboardActivity.class);
    }

    /** Opens the hub team's update dialog of a started slot: done with a count, or cancel. */
    private static Dialog openUpdate(ListActivityPickup list, String slotId) {
        // On a started slot this button opens the update dialog. On a cancelled slot, such as slot
        // 3, it asks whether to reactivate instead.
        row(list, slotId).findViewById(R.id.recycler_red).performClick();
        // The update dialog is the latest dialog once the button has been clicked.
        return latestDialog();
    }

    @Test
    public void hubTeamAssignsCourierTextsShopAndMarksPickupDone() {
        // Pin 1001 sees the client spinner and the courier-assign control on each row.
        ListActivityPickup list = openPickups(TestServer.login("1001").get());
        Spinner clients = list.findViewById(R.id.clients_list);
        // Four entries, and index 0 is not a client, since openAddresses picks the first client at
        // index 1.
        TestServer.await(() -> clients.getCount() == 4);
        // The agent text doubles as the button that opens the assign dialog.
        TextView agent = row(list, "1").findViewById(R.id.agent);
        assertEquals("Rahim", agent.getText().toString());

        agent.performClick();
        Dialog assign = latestDialog();
        Spinner couriers = assign.findViewById(R.id.spinner);
        // Index 4 in the courier spinner is the courier with id 8 in the store.
        couriers.setSelection(4);
        assertEquals("Selim", couriers.getSelectedItem());
        // Submitting sends the assignment to the server.
        assign.findViewById(R.id.submit).performClick();
        awaitToast("কুরিয়ার এসাইন সফল হয়েছে!");
        assertEquals("Selim", agent.getText().toString());
        // The store keeps the courier's numeric id, not the name shown.
        assertEquals(8, slot("1").get("agent").getAsInt());

        // The call button opens a dialog whose message button texts the shop.
        row(list, "1").findViewById(R.id.call_button).performClick();
        latestDialog().findViewById(R.id.message).performClick();
        awaitToast("মেসেজ পাঠানো হয়েছে!");
        // Texting the shop sets the slot's sms_notified flag to 1.
        assertEquals(1, slot("1").get("sms_notified").getAsInt());
        // A successful action moves on to the dashboard.
        assertDashboardOpened();

        // The update dialog is opened on the started slot 1.
        Dialog update = openUpdate(list, "1");
        ((EditText) update.findViewById(R.id.parcel_number)).setText("3");
        // Done reacts to a long press only. It needs a parcel count above zero, as
        // doneNeedsParcelCountAndCancelNeedsReason shows.
        update.findViewById(R.id.done).performLongClick();
        awaitToast("পিকাপ সফল হয়েছে!");
        assertTrue(slot("1").get("done").getAsBoolean());
        // The count typed into the dialog is stored on the slot.
        assertEquals(3, slot("1").get("count").getAsInt());
        assertDashboardOpened();
    }

    @Test
    public void hubTeamReactivatesAndCancelsPickupWithReason() {
        DashboardActivity dashboard = TestServer.login("1001").get();
        ListActivityPickup list = openPickups(dashboard);
        // Seed slot 3 is cancelled, so its row shows the cancelled marker.
        assertEquals(View.VISIBLE, row(list, "3").findViewById(R.id.is_cancelled).getVisibility());
        row(list, "3").findViewById(R.id.recycler_red).performClick();
        // Confirming the prompt reactivates the slot.
        confirm();
        awaitToast("পিকআপ পুনরায় চালু হয়েছে!");
        // is_cancelled is stored as a string, not a boolean, so it is compared as "false".
        assertEquals("false", slot("3").get("is_cancelled").getAsString());
        assertDashboardOpened();

        // The list is opened again to see the slot's new state.
        list = openPickups(dashboard);
        // After reactivation the marker is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(list, "3").findViewById(R.id.is_cancelled).getVisibility());
        // Cancelling takes three steps: the cancel button, a confirmation, then a reason dialog
        // with its own confirm.
        openUpdate(list, "3").findViewById(R.id.cancel).performClick();
        confirm();
        Spinner reasons = latestDialog().findViewById(R.id.spinner);
        // Reason index 2 is stored as its text, "Parcels not ready".
        reasons.setSelection(2);
        confirm();
        awaitToast("পিকআপ ক্যানসেল হয়েছে!");
        assertEquals("true", slot("3").get("is_cancelled").getAsString());
        // The reason chosen at index 2 is kept on the slot.
        assertEquals("Parcels not ready", slot("3").get("reason").getAsString());
        assertDashboardOpened();
    }

    @Test
    public void courierSendsNoPhonePickupNotice() {
        // Pin 7001 gets the courier's view of the list.
        ListActivityPickup list = openPickups(TestServer.login("7001").get());
        // The urgent pickup control is GONE for a courier.
        assertEquals(View.GONE, list.findViewById(R.id.urgent_pickup).getVisibility());
        // The count is taken from the adapter because it cannot be seen from the laid-out
        // children.
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // For a courier, the update dialog's cancel button is relabelled and sends a missed-call
        // notice instead of cancelling.
        Button notice = openUpdate(list, "1").findViewById(R.id.cancel);
        assertEquals("No Phone Pickup", notice.getText().toString());
        notice.performClick();
        awaitToast("মিসড্ কল নোটিফিকেশন সফল হয়েছে!");
        // missed_call is stored as the string "1".
        assertEquals("1", slot("1").get("missed_call").getAsString());
    }

    @Test
    public void doneNeedsParcelCountAndCancelNeedsReason() {
        ListActivityPickup list = openPickups(TestServer.login("1001").get());
        Dialog update = openUpdate(list, "1");
        // With the count field empty, the long press is refused with the same toast that a count
        // of "0" gets below.
        update.findViewById(R.id.done).performLongClick();
        assertEquals("পার্সেল নাম্বার পাওয়া যায়নি!", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.parcel_number)).setText("0");
        update.findViewById(R.id.done).performLongClick();
        assertEquals("পার্সেল নাম্বার পাওয়া যায়নি!", ShadowToast.getTextOfLatestToast());

        // The reason dialog's spinner is left at its default entry. Both confirms go through, and
        // the cancel is still refused.
        update.findViewById(R.id.cancel).performClick();
        confirm();
        confirm();
        assertEquals("পিকাপটি ক্যানসেল করার সঠিক কারণ নির্বাচন করুন", ShadowToast.getTextOfLatestToast());
        // Neither refused action changed the slot.
        assertFalse(slot("1").get("done").getAsBoolean());
        assertEquals("false", slot("1").get("is_cancelled").getAsString());
    }

    @Test
    public void aRecycledRowKeepsNoMissedCallOrCourierOfTheRowBefore() {
        // Pin 1001 lists at least the four slots that the rows below reach.
        RecyclerView rows = rows(openPickups(TestServer.login("1001").get()));
        // Slot 4 (row 3) had a missed call and has no courier; slot 1 (row 0) has Rahim and no missed call.
        View one = DeliveryListsTest.rebind(rows, 3, 0);
        // The view bound for slot 1 must hide the missed-call icon that slot 4 had set.
        assertEquals(View.INVISIBLE, one.findViewById(R.id.missed_icon).getVisibility());
        // The slot_id check shows this view is bound to position 3. That view must hide the agent
        // because slot 4 has no courier.
        View four = DeliveryListsTest.rebind(rows, 0, 3);
        assertEquals("4", ((TextView) four.findViewById(R.id.slot_id)).getText().toString());
        // GONE, not merely empty, is what a slot without a courier shows.
        assertEquals(View.GONE, four.findViewById(R.id.agent).getVisibility());
    }

    @Test
    public void refusedOrFailedPickupCallsSayTryAgain() throws IOException {
        ListActivityPickup list = openPickups(TestServer.login("1001").get());
        Dialog update = openUpdate(list, "1");
        ((EditText) update.findViewById(R.id.parcel_number)).setText("3");
        // The first done succeeds, which makes the second attempt a repeat.
        update.findViewById(R.id.done).performLongClick();
        awaitToast("পিকাপ সফল হয়েছে!");
        // Done twice: the server refuses the second, and its progress dialog closes.
        update.findViewById(R.id.done).performLongClick();
        awaitToast("আবার চেস্টা করুন!");
        // The progress dialog of the refused call must be closed.
        assertFalse(latestDialog().isShowing());

        // Every later request fails, so the assignment below goes through the error path.
        TestServer.serverError();
        // The latest toast already reads the try-again text from the refused done. Counting toasts
        // makes the wait require a new one.
        int toasts = ShadowToast.shownToastCount();
        row(list, "1").findViewById(R.id.agent).performClick();
        Dialog assign = latestDialog();
        ((Spinner) assign.findViewById(R.id.spinner)).setSelection(4);
        assign.findViewById(R.id.submit).performClick();
        // The wait passes only when a toast newer than the count taken above appears.
        TestServer.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("আবার চেস্টা করুন!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUrgentBookingClosesItsLoadingDialog() throws IOException {
        ListActivityPickup list = openPickups(TestServer.login("1001").get());
        // openAddresses leaves the address dialog of the first client open.
        RecyclerView addresses = openAddresses(list);
        // The failure is armed after the addresses have loaded, so only the booking fails.
        TestServer.serverError();
        addresses.getChildAt(1).findViewById(R.id.recycler_address).performClick();
        awaitToast("আবার চেস্টা করুন!");
        // Reads the adapter's progressDialog field directly, because no other view shows whether
        // it closed.
        assertFalse(((AdapterPickupAddressList) addresses.getAdapter()).progressDialog.isShowing());
    }

    @Test
    public void urgentPickupBooksSlotAtChosenAddress() {
        ListActivityPickup list = openPickups(TestServer.login("1001").get());
        // The address list comes from openAddresses, for the first client.
        RecyclerView addresses = openAddresses(list);
        // Two addresses are listed for the first client.
        assertEquals(2, addresses.getChildCount());
        TextView second = addresses.getChildAt(1).findViewById(R.id.show_pickup_address);
        // The shown address is kept so the new row can be compared with it.
        String address = second.getText().toString();
        addresses.getChildAt(1).findViewById(R.id.recycler_address).performClick();

        // The booking adds slot 6 to the store.
        TestServer.await(() -> slot("6") != null);
        // A successful booking starts ListActivityPickup again.
        Intent next = TestServer.next(ListActivityPickup.class);
        JsonObject booked = slot("6");
        // Client 12 is the one at index 1 of the client spinner.
        assertEquals(12, booked.get("client").getAsInt());
        // address_id "2" matches the second address row that was tapped.
        assertEquals("2", booked.get("address_id").getAsString());
        // The list is opened from the intent the booking started, then waited on until the new row
        // appears.
        ListActivityPickup after = TestServer.open(ListActivityPickup.class, next).get();
        TestServer.await(() -> row(after, "6") != null);
        // The new row must show the same address text that the tapped address row showed.
        assertEquals(address, ((TextView) row(after, "6").findViewById(R.id.address)).getText().toString());
    }

    /** Picks the first client on the list and opens the urgent pickup's address list for it. */
    private static RecyclerView openAddresses(ListActivityPickup list) {
        // The client spinner is filled only after the list's requests complete.
        Spinner clients = list.findViewById(R.id.clients_list);
        TestServer.await(() -> clients.getCount() == 4);
        // Index 1 is the first real client.
        clients.setSelection(1);
        // Choosing a client filters the list down to that client's two slots.
        TestServer.await(() -> rows(list).getAdapter().getItemCount() == 2);
        // The urgent pickup control is only visible to pin 1001, so this helper only works for the
        // hub team.
        list.findViewById(R.id.urgent_pickup).performClick();
        // The dialog appears before its addresses load, so the wait is on its address list view.
        TestServer.await(() -> latestDialog().findViewById(R.id.address_list) != null);
        return latestDialog().findViewById(R.id.address_list);
    }
}
