/*
 * Robolectric tests drive the accounting screen against the CourierServer fixture. Each test logs
 * in, opens the screen from the dashboard's accounts card, picks a courier or client in a spinner,
 * and clicks buttons and dialog controls. It then asserts both the on-screen text and the
 * fixture's JSON stores. TestServer.await holds each test until a condition is met, so
 * asynchronous answers settle before the assertions run. Calls to serverError or unreachable come
 * before steps whose answers are meant to fail, to check that dialogs close and tabs stay usable.
 * The private helpers log in lazily, switch pager tabs and find fragments by class.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import courierserver.CourierServer;

/** The accounting screen as Karim (3001, accounting) opens it from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AccountingTest {

    /**
     * The fixture server from TestServer.get(); its parcel and store views let assertions read
     * what each click wrote.
     */
    private CourierServer server;
    /**
     * Null at the start of each test because JUnit builds a fresh instance per test.
     * openAccounting fills it on first use and reuses it afterwards, while the admin test sets it
     * first to log in with a different code.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /**
     * Confirms receipt of one courier's cash and follows the effects: the parcels gain state
     * flags, one cash record is appended, and the recreated screen shows a zero balance and an
     * extra Balance row.
     */
    @Test
    public void cashReceivedMovesCourierParcelsIntoCashRecord() {
        ActivityController<AccountingActivity> controller = openAccounting();
        AccountingActivity first = controller.get();
        View tab = page(first, AccountingFragmentCouriers.class);
        Spinner couriers = tab.findViewById(R.id.couriers_list);
        RecyclerView list = tab.findViewById(R.id.my_recycler);
        // Position 0 holds the placeholder entry, so the courier under test sits at index 3 of the
        // spinner.
        assertEquals("Rahim", couriers.getItemAtPosition(3));
        couriers.setSelection(3);
        // Waiting for both the three-row list and the 2000 balance keeps the count label from
        // being read on a half-filled tab.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3
                && "৳ 2000".equals(((TextView) tab.findViewById(R.id.balance_fragment)).getText().toString()));
        assertEquals("3", ((TextView) tab.findViewById(R.id.done_payloads_number)).getText().toString());

        // Tapping received opens a confirmation AlertDialog, and pressing its positive button
        // confirms the receipt.
        tab.findViewById(R.id.received).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast signals that the server call finished; without this wait, the store
        // checks below would race the request.
        TestServer.await(() -> "ক্যাশ রিসিভড হয়েছে!".equals(ShadowToast.getTextOfLatestToast()));
        for (String shortid : new String[]{"ST0018", "ST0019", "ST0020"}) {
            assertTrue(shortid, server.parcel(shortid).getAsJsonObject("state").has("cash_received"));
        }
        assertTrue(server.parcel("ST0018").getAsJsonObject("state").has("is_payable"));
        // The fixture starts with 12 cash records, so the new record lands at index 12 and the
        // size becomes 13.
        assertEquals(13, server.store("cash_records").size());
        JsonObject record = server.store("cash_records").get(12).getAsJsonObject();
        assertEquals(7, record.get("courier").getAsInt());
        // The two amounts, 1200 and 800, add up to the 2000 balance shown before the click.
        assertEquals("[{\"clientId\":\"12\",\"order_id\":\"118\",\"amount\":1200},{\"clientId\":\"14\",\"order_id\":\"119\",\"amount\":800}]",
                record.get("payloads").toString());

        // The screen recreates itself: Rahim now owes nothing and the Balance tab holds the new record.
        AccountingActivity again = controller.get();
        // controller.get() now yields a new activity instance, so views taken from first are stale
        // and every view is looked up again.
        assertNotSame(first, again);
        View againTab = page(again, AccountingFragmentCouriers.class);
        Spinner againCouriers = againTab.findViewById(R.id.couriers_list);
        RecyclerView againList = againTab.findViewById(R.id.my_recycler);
        // Waiting for the recreated spinner and adapter first ensures setSelection acts on a
        // filled list.
        TestServer.await(() -> againCouriers.getCount() > 1 && againList.getAdapter() != null);
        againCouriers.setSelection(3);
        TestServer.await(() -> "৳ 0".equals(((TextView) againTab.findViewById(R.id.balance_fragment)).getText().toString()));
        assertEquals(0, againList.getAdapter().getItemCount());
        View balance = openTab(again, 2, AccountingFragmentBalance.class);
        RecyclerView records = balance.findViewById(R.id.cash_record);
        // The four fixture records plus the new one make five, and 4650 + 2000 gives the 6650
        // balance.
        TestServer.await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 5);
        assertEquals("6650", ((TextView) balance.findViewById(R.id.balance)).getText().toString());
    }

    /**
     * Pays a client's whole payable amount through the invoice dialog. It then checks the parcels,
     * the payments store, and that the client drops out of the spinner.
     */
    @Test
    public void clientPaymentLeavesPayableList() {
        AccountingActivity activity = openAccounting().get();
        View tab = openTab(activity, 1, AccountingFragmentClients.class);
        Spinner clients = tab.findViewById(R.id.client_list);
        RecyclerView list = tab.findViewById(R.id.my_recycler);
        // Index 1 is the first real client after the placeholder; its two payable rows total 2150.
        assertEquals("Bazar Box", clients.getItemAtPosition(1));
        clients.setSelection(1);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2
                && "৳ 2150".equals(((TextView) tab.findViewById(R.id.balance_fragment)).getText().toString()));

        // This click both records an invoice in the fixture and opens the payment dialog; the wait
        // ends once the dialog's paid button exists.
        tab.findViewById(R.id.invoiceGenerate).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.paid) != null);
        Dialog payment = ShadowDialog.getLatestDialog();
        EditText amount = payment.findViewById(R.id.payable_amount);
        // The amount field is filled asynchronously, so the test waits for "2150" instead of
        // asserting at once.
        TestServer.await(() -> "2150".equals(amount.getText().toString()));
        assertEquals("Client: Bazar Box", ((TextView) payment.findViewById(R.id.clientName)).getText().toString());
        assertEquals("bKash | 01810000012\n (Merchant)", ((TextView) payment.findViewById(R.id.pref_method)).getText().toString());
        // The new invoice is the store's first entry, bound to client id 12.
        assertEquals(12, server.store("invoices").get(0).getAsJsonObject().get("client").getAsInt());

        ((EditText) payment.findViewById(R.id.bkash_id)).setText("TXN5544");
        // The payment is sent with performLongClick on paid, the gesture this dialog's button is
        // tested with.
        payment.findViewById(R.id.paid).performLongClick();
        TestServer.await(() -> "বিল পরিশোধ হয়েছে!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.parcel("ST0026").getAsJsonObject("state").has("paid"));
        assertFalse(server.parcel("ST0027").getAsJsonObject("state").has("is_payable"));
        // Index 1, because one payment already exists in the fixture. The saved amount is the
        // string "2150" taken from the field, stored with the typed transaction id.
        JsonObject paid = server.store("payments").get(1).getAsJsonObject();
        assertEquals("TXN5544", paid.get("bkash_id").getAsString());
        assertEquals("2150", paid.get("amount").getAsString());

        // Opened again, the screen offers only the client still owed money.
        Spinner reopened = openTab(openAccounting().get(), 1, AccountingFragmentClients.class).findViewById(R.id.client_list);
        // A count of 2 is the placeholder plus the one client still owed money.
        assertEquals(2, reopened.getCount());
        assertEquals("Fashion Hut", reopened.getItemAtPosition(1));
    }

    /**
     * Checks that failed answers for invoice creation, the payable amount and the payment each
     * produce a "failed" toast, close the dialog where expected, and store no payment.
     */
    @Test
    public void failedInvoiceAmountAndPaymentAnswersLeaveTheClientsTabUsable() throws Exception {
        AccountingActivity activity = openAccounting().get();
        View tab = openTab(activity, 1, AccountingFragmentClients.class);
        AccountingFragmentClients clients = fragment(activity, AccountingFragmentClients.class);
        ((Spinner) tab.findViewById(R.id.client_list)).setSelection(1);
        TestServer.await(() -> ((RecyclerView) tab.findViewById(R.id.my_recycler)).getAdapter().getItemCount() == 2);

        // The error is set before the first click, so the invoice request itself fails and the
        // fragment's dialog must end up hidden.
        TestServer.serverError();
        tab.findViewById(R.id.invoiceGenerate).performClick();
        TestServer.await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()) && !clients.dialog.isShowing());

        // The invoice is made; then the server fails the amount and the payment.
        System.setProperty("server.url", server.baseUrl());
        // Clearing toasts lets the next wait tell a new "failed" toast apart from the one just
        // shown.
        ShadowToast.reset();
        tab.findViewById(R.id.invoiceGenerate).performClick();
        // This time the error is set after the click. The empty amount field checked below shows
        // that the amount request was the one that failed.
        TestServer.serverError();
        TestServer.await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        Dialog payment = ShadowDialog.getLatestDialog();
        // No amount was put in after the failed request, so the field stays empty.
        assertEquals("", ((EditText) payment.findViewById(R.id.payable_amount)).getText().toString());
        ShadowToast.reset();
        ((EditText) payment.findViewById(R.id.payable_amount)).setText("2150");
        // The amount is typed by hand so the payment request still goes out even though the server
        // never supplied it.
        payment.findViewById(R.id.paid).performLongClick();
        TestServer.await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()) && !clients.dialog.isShowing());
        // The payments store keeps only its single fixture entry.
        assertEquals(1, server.store("payments").size());
    }

    /**
     * Checks that failing courier, receipt and balance requests still close the loading dialogs
     * and leave the cash records unchanged.
     */
    @Test
    public void failedCourierAndBalanceAnswersCloseTheLoadingDialog() throws Exception {
        AccountingActivity activity = openAccounting().get();
        View tab = page(activity, AccountingFragmentCouriers.class);
        Spinner couriers = tab.findViewById(R.id.couriers_list);
        RecyclerView list = tab.findViewById(R.id.my_recycler);
        couriers.setSelection(3);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);

        // Another courier's list fails: Rahim's parcels are not shown as theirs.
        TestServer.serverError();
        couriers.setSelection(2);
        // Zero rows, not the previous courier's three, shows the list is emptied when the new
        // courier's request fails.
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        tab.findViewById(R.id.received).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountingFragmentCouriers fragment = fragment(activity, AccountingFragmentCouriers.class);
        // The loading dialog opened by the confirmation must close even though no record was
        // written; cash_records stays at the fixture's 12.
        TestServer.await(() -> !fragment.loadingDialog.isShowing());
        assertEquals(12, server.store("cash_records").size());

        ShadowToast.reset();
        // The Balance tab opens under unreachable, so the test only requires its dialog to close
        // and some toast to appear.
        TestServer.unreachable();
        openTab(activity, 2, AccountingFragmentBalance.class);
        AccountingFragmentBalance balance = fragment(activity, AccountingFragmentBalance.class);
        TestServer.await(() -> !balance.dialog.isShowing() && ShadowToast.shownToastCount() > 0);
    }

    /**
     * Checks the Balance tab's titles, its four fixture records and 4650 total, and the details
     * dialog of the first row.
     */
    @Test
    public void balanceTabListsCashRecordsWithDetails() {
        AccountingActivity activity = openAccounting().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Joining the three tab titles checks their order in one assertion.
        assertEquals("Couriers Clients Balance", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        View tab = openTab(activity, 2, AccountingFragmentBalance.class);
        RecyclerView records = tab.findViewById(R.id.cash_record);
        // Waiting on getChildCount, not just the adapter, ensures row views are laid out before
        // getChildAt reads them.
        TestServer.await(() -> records.getAdapter() != null && records.getChildCount() > 0);
        assertEquals(4, records.getAdapter().getItemCount());
        assertEquals("4650", ((TextView) tab.findViewById(R.id.balance)).getText().toString());
        View row = records.getChildAt(0);
        // Row 0 must show store entry 0's received_at text verbatim, both in the row and as the
        // dialog headline.
        String receivedAt = server.store("cash_records").get(0).getAsJsonObject().get("received_at").getAsString();
        assertEquals(receivedAt, ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("500 Tk", ((TextView) row.findViewById(R.id.total)).getText().toString());

        row.findViewById(R.id.cardVIew).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals(receivedAt, ((TextView) details.findViewById(R.id.headline)).getText().toString());
        // Both details texts end with "\n\n", and the amount text repeats the row's 500 Tk total.
        assertEquals("1: 12.129\n\n", ((TextView) details.findViewById(R.id.orderId)).getText().toString());
        assertEquals("500 Tk\n\n", ((TextView) details.findViewById(R.id.amount)).getText().toString());
        details.findViewById(R.id.close).performClick();
        assertFalse(details.isShowing());
    }

    /**
     * Pressing the action buttons while the placeholder is still selected must show a refusal
     * toast and write nothing to the fixture.
     */
    @Test
    public void placeholderCourierAndClientAreRefused() {
        AccountingActivity activity = openAccounting().get();
        page(activity, AccountingFragmentCouriers.class).findViewById(R.id.received).performClick();
        assertEquals("Please select a courier!", ShadowToast.getTextOfLatestToast());

        openTab(activity, 1, AccountingFragmentClients.class).findViewById(R.id.invoiceGenerate).performClick();
        assertEquals("Please select a client!", ShadowToast.getTextOfLatestToast());
        // With 12 cash records and no invoices unchanged, neither button reached the store.
        assertEquals(12, server.store("cash_records").size());
        assertEquals(0, server.store("invoices").size());
    }

    /**
     * Logs in with a different code, for which the Balance tab shows an extra account spinner
     * whose entries switch the listed records.
     */
    @Test
    public void adminSeesTheOtherAccountsOnTheBalanceTab() {
        // Setting dashboard before openAccounting makes that helper skip its default login.
        dashboard = TestServer.login("ADMIN_PIN_PLACEHOLDER").get();
        View tab = openTab(openAccounting().get(), 2, AccountingFragmentBalance.class);
        Spinner accounts = tab.findViewById(R.id.accounts_person);
        TextView balance = tab.findViewById(R.id.balance);
        RecyclerView records = tab.findViewById(R.id.cash_record);
        assertEquals(View.VISIBLE, accounts.getVisibility());
        // Tomas's own account first, then Carla's.
        TestServer.await(() -> "2400".equals(balance.getText().toString()));
        assertEquals(2, records.getAdapter().getItemCount());
        // Index 2 is the other account; its two records, 1200 and 850, add up to the 2050 awaited
        // below.
        accounts.setSelection(2);
        assertEquals("Carla", accounts.getSelectedItem());
        TestServer.await(() -> "2050".equals(balance.getText().toString()) && records.getChildCount() == 2);
        assertEquals("1200 Tk", ((TextView) records.getChildAt(0).findViewById(R.id.total)).getText().toString());
        assertEquals("850 Tk", ((TextView) records.getChildAt(1).findViewById(R.id.total)).getText().toString());
    }

    /** Taps the accounts card of Karim's (or the test's) dashboard; the opened screen has loaded its courier spinner. */
    private ActivityController<AccountingActivity> openAccounting() {
        // Only the first call in a test logs in; later calls, as in
        // clientPaymentLeavesPayableList, reopen the screen from the same dashboard.
        if (dashboard == null) {
            dashboard = TestServer.login("3001").get();
        }
        ActivityController<AccountingActivity> controller = TestServer.open(dashboard, R.id.accounts, AccountingActivity.class);
        // Every test reads the couriers tab right after opening, so the wait for its spinner and
        // adapter lives here rather than in each test.
        View couriers = page(controller.get(), AccountingFragmentCouriers.class);
        // The placeholder's (empty) list has arrived before a test picks a courier.
        TestServer.await(() -> ((Spinner) couriers.findViewById(R.id.couriers_list)).getCount() > 1
                && ((RecyclerView) couriers.findViewById(R.id.my_recycler)).getAdapter() != null);
        return controller;
    }

    /** Swipes the pager to the tab and waits for its spinner or list to be filled. */
    private View openTab(AccountingActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager_id)).setCurrentItem(position);
        // Idling the main looper lets the ViewPager attach the page's fragment and build its view
        // before page() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = page(activity, type);
        // Only the clients tab is awaited here; callers of the Balance tab wait on their own
        // conditions, such as the record count.
        if (type == AccountingFragmentClients.class) {
            TestServer.await(() -> ((Spinner) tab.findViewById(R.id.client_list)).getCount() > 1
                    && ((RecyclerView) tab.findViewById(R.id.my_recycler)).getAdapter() != null);
        }
        return tab;
    }

    private static View page(AccountingActivity activity, Class<? extends Fragment> type) {
        // Returns the fragment's root view, which is null if the fragment exists but has no view
        // yet.
        return fragment(activity, type).getView();
    }

    private static <T extends Fragment> T fragment(AccountingActivity activity, Class<T> type) {
        // Takes the first attached fragment of the requested class. The pager can keep several
        // pages attached at once, so the class, not the position, picks the fragment.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Reached when the pager has not created that page, failing the test with the class name.
        throw new AssertionError(type.getSimpleName() + " not created");
    }
}
