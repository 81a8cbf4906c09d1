/*
 * Tests how the hub team takes in parcels. A scanned new sticker goes through IntakeActivity, a
 * scanned pre-created order goes through IntakeActivityShopify, and self entries come up for a
 * client. hubTeam logs in and waits for the zone cache. openIntake then turns a scanned shortid
 * into an intake screen and waits until the client, plan and zone spinners are loaded. Each test
 * picks spinner entries and a photo, then checks the refusal toasts, the basket dialog with its
 * courier name, or the parcel the CourierServer stored. Some server replies can arrive late, so
 * dialogs and toasts are waited for or matched to the screen that made them.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import courierserver.CourierServer;

/** Intake of a new sticker and of a pre-created order, and the self entries. */
@RunWith(RobolectricTestRunner.class)
public class IntakeTest {

    /** IntakeActivity's refusal when a client, plan or zone is missing (kept in the code's own form). */
    private static final String FILL_ALL = "\u09b8\u09ac \u0997\u09c1\u09b2\u09cb \u0998\u09b0 \u09aa\u09c2\u09b0\u09a8 \u0995\u09b0\u09c1\u09a8!";

    /** The intake screens' message when the server does not confirm the intake. */
    private static final String NOT_CONFIRMED = "\u09b8\u09cd\u09b2\u09cb \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u0983 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09b9\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf!";

    /**
     * The shared CourierServer. Parcels are read back from it to see what an intake sent.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    /** Logs in hub team member Hasan (mirpur) and waits for the zone cache the dashboard fills. */
    private static DashboardActivity hubTeam() {
        DashboardActivity dashboard = TestServer.login("1001").get();
        // The cursor is closed on every poll so repeated checks do not leave cursors open. The
        // test moves on only once all 8 zones are cached.
        TestServer.await(() -> {
            Cursor c = ZoneDatabase.getInstance(dashboard).getOpenHelper().getReadableDatabase()
                    .query("SELECT * FROM zone_table");
            int n = c.getCount();
            c.close();
            return n == 8;
        });
        return dashboard;
    }

    /** Hasan scans a new sticker from the dashboard; the scanner opens IntakeActivity, once its lists are in. */
    private static IntakeActivity openIntake(DashboardActivity dashboard, String shortid) {
        // TestServer.scan returns the intent the scanner starts for the shortid, and that intent
        // builds the intake screen.
        Intent scanned = TestServer.scan(dashboard, shortid);
        IntakeActivity intake = TestServer.open(IntakeActivity.class, scanned).get();
        // The screen is only usable once its lists are loaded: 4 clients, 22 plans and 9 zone
        // entries. The refusal test shows that position 0 of each spinner counts as no choice.
        TestServer.await(() -> spinner(intake, R.id.spinnermerchantlist).getCount() == 4
                && spinner(intake, R.id.planList).getCount() == 22 && spinner(intake, R.id.zone_selection).getCount() == 9);
        return intake;
    }

    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Whether the dialog was built on the screen (its context wraps that screen). */
    private static boolean builtOn(Dialog dialog, Activity screen) {
        Context context = dialog.getContext();
        // Unwraps the chain of ContextWrapper bases, such as a dialog's themed wrapper, until it
        // reaches the screen or a context that is not a wrapper. The result is an identity
        // comparison with the screen.
        while (context != screen && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen;
    }

    @Test
    public void hubTeamIntakesNewStickerForZoneCourier() throws Exception {
        IntakeActivity intake = openIntake(hubTeam(), "NEW0001");
        // Choosing client position 2 starts the self-entry check, which answers with a toast when
        // the client has none.
        spinner(intake, R.id.spinnermerchantlist).setSelection(2);
        TestServer.await(() -> ShadowToast.showedToast("No Self Entry Found!"));
        intake.findViewById(R.id.same_day_tag).performClick();
        intake.findViewById(R.id.same_day_checkbox).performClick();
        intake.findViewById(R.id.exchange).performClick();
        intake.findViewById(R.id.exchange_checkbox).performClick();
        // The plan spinner has to read Same day 0-1kg without any plan being picked by hand.
        assertEquals("Same day 0-1kg", spinner(intake, R.id.planList).getSelectedItem());
        spinner(intake, R.id.zone_selection).setSelection(2);
        // A photo is what makes the intake button VISIBLE, because the button is GONE until then.
        TestServer.takePhoto(intake, R.id.imgfield);
        assertEquals(View.VISIBLE, intake.findViewById(R.id.intake).getVisibility());

        intake.findViewById(R.id.intake).performClick();
        // The basket dialog appears before the courier name is filled in, so the test waits first
        // for the dialog and then for the name.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.courier_name) != null);
        Dialog basket = ShadowDialog.getLatestDialog();
        TextView courier = basket.findViewById(R.id.courier_name);
        TestServer.await(() -> courier.getText().toString().equals("Selim"));
        // The basket animation is the raw resource delivery_basket, given as an android.resource
        // URI built from the package name and resource id.
        assertEquals("android.resource://com.zenvotro.dheorocketdelivery/" + R.raw.delivery_basket,
                shadowOf((VideoView) basket.findViewById(R.id.basket_animation)).getVideoURIString());

        JsonObject parcel = server.parcel("NEW0001");
        // Spinner positions are not ids. Client position 2 is stored as clientId 13, and the
        // chosen plan as plan 23.
        assertEquals(13, parcel.get("clientId").getAsInt());
        assertEquals(23, parcel.get("plan").getAsInt());
        assertEquals(8, parcel.getAsJsonObject("metadata").get("assigned_agent").getAsInt());
        JsonObject state = parcel.getAsJsonObject("state");
        assertEquals(1, state.get("same_day").getAsInt());
        assertEquals(1, state.get("set_to_exchange").getAsInt());
        // The parcel stores same_day and set_to_exchange as 1 and has no cash_payment field.
        assertNull(state.get("cash_payment"));

        // Closing the basket returns to the dashboard.
        basket.findViewById(R.id.close).performClick();
        TestServer.next(DashboardActivity.class);
    }

    @Test
    public void intakeRefusesMissingClientPlanZoneOrPhoto() throws Exception {
        IntakeActivity intake = openIntake(hubTeam(), "NEW0002");
        View send = intake.findViewById(R.id.intake);
        // With no photo the send button stays GONE, so no refusal can even be triggered.
        assertEquals(View.GONE, send.getVisibility());
        TestServer.takePhoto(intake, R.id.imgfield);
        assertEquals(View.VISIBLE, send.getVisibility());

        // Each of the three taps misses one choice: first the client, then plan position 0, then
        // zone position 0. Every tap must give the same refusal.
        spinner(intake, R.id.zone_selection).setSelection(1);
        send.performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());
        spinner(intake, R.id.spinnermerchantlist).setSelection(3);
        spinner(intake, R.id.planList).setSelection(0);
        send.performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());
        spinner(intake, R.id.planList).setSelection(1);
        spinner(intake, R.id.zone_selection).setSelection(0);
        send.performClick();
        assertEquals(FILL_ALL, ShadowToast.getTextOfLatestToast());
        // None of the refused taps may create the parcel on the server.
        assertNull(server.parcel("NEW0002"));
    }

    @Test
    public void sameDayCheckedBeforeThePlansLoad() {
        // The screen is only created, never started, so the plans have not loaded. Checking
        // same-day must still work at that point.
        IntakeActivity intake = Robolectric.buildActivity(IntakeActivity.class, TestServer.scan(hubTeam(), "NEW0002")).create().get();
        CheckBox sameDay = intake.findViewById(R.id.same_day_checkbox);
        sameDay.performClick();
        assertTrue(sameDay.isChecked());
    }

    @Test
    public void intakeOfAStickerTakenMeanwhileReportsIt() throws Exception {
        DashboardActivity dashboard = hubTeam();
        // Two screens take in the same sticker. The first succeeds, and the second must be turned
        // down.
        IntakeActivity[] screens = {openIntake(dashboard, "NEW0002"), openIntake(dashboard, "NEW0002")};
        for (IntakeActivity intake : screens) {
            spinner(intake, R.id.spinnermerchantlist).setSelection(2);
            spinner(intake, R.id.zone_selection).setSelection(2);
            TestServer.takePhoto(intake, R.id.imgfield);
        }
        screens[0].findViewById(R.id.intake).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.courier_name) != null);
        screens[1].findViewById(R.id.intake).performClick();
        // showedToast matches any toast shown, so a later toast cannot hide the refusal.
        TestServer.await(() -> ShadowToast.showedToast(NOT_CONFIRMED));
        // Whatever dialog the second attempt opened last must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void packingReportsAnErrorReply() throws Exception {
        IntakeActivityShopify shopify = TestServer.open(IntakeActivityShopify.class, TestServer.scan(hubTeam(), "ST0001")).get();
        TestServer.await(() -> spinner(shopify, R.id.zone_selection).getCount() == 9);
        spinner(shopify, R.id.zone_selection).setSelection(1);
        // After TestServer.serverError(), the pack request must end in the not-confirmed toast and
        // a closed dialog.
        TestServer.serverError();
        shopify.findViewById(R.id.shopifyIntake).performClick();
        TestServer.await(() -> NOT_CONFIRMED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hubTeamPacksPreCreatedOrderIntoZone() {
        Intent scanned = TestServer.scan(hubTeam(), "ST0001");
        IntakeActivityShopify shopify = TestServer.open(IntakeActivityShopify.class, scanned).get();
        Spinner zones = spinner(shopify, R.id.zone_selection);
        TestServer.await(() -> zones.getCount() == 9);
        shopify.findViewById(R.id.shopifyIntake).performClick();
        // Zone position 0 is refused at once with the toast shown in the check, before any request
        // is sent.
        assertEquals("ডেলিভারি জোন নির্বাচন করুন!", ShadowToast.getTextOfLatestToast());

        zones.setSelection(1);
        shopify.findViewById(R.id.shopifyIntake).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.courier_name) != null);
        TextView courier = ShadowDialog.getLatestDialog().findViewById(R.id.courier_name);
        TestServer.await(() -> courier.getText().toString().equals("Rahim"));
        JsonObject parcel = server.parcel("ST0001");
        // Zone position 1 is stored as zone 1, and the parcel is assigned to agent 7.
        assertEquals(1, parcel.get("zone").getAsInt());
        assertEquals(7, parcel.getAsJsonObject("metadata").get("assigned_agent").getAsInt());
        // After packing, pack_step is absent from the parcel's state.
        assertNull(parcel.getAsJsonObject("state").get("pack_step"));
    }

    @Test
    public void selfEntriesFromDashboardPhotoAndFromIntake() {
        DashboardActivity dashboard = hubTeam();
        // The dashboard photo opens the self-entry list for all clients, which holds 3 entries.
        dashboard.findViewById(R.id.image).performClick();
        ListActivitySelfEntries all = TestServer.open(ListActivitySelfEntries.class).get();
        RecyclerView allRows = all.findViewById(R.id.my_recycler_view);
        TestServer.await(() -> allRows.getChildCount() == 3);

        IntakeActivity intake = openIntake(dashboard, "NEW0003");
        spinner(intake, R.id.spinnermerchantlist).setSelection(1);
        // The intake screen asks whether to open the client's entries. An earlier test's client check can answer
        // late and ask its own question on its own screen: only a dialog built on this screen is taken.
        AlertDialog[] question = new AlertDialog[1];
        // The dialog is found among every dialog shown, keeping only a showing appcompat
        // AlertDialog whose context wraps this intake screen. The result is stored in the array so
        // the lambda can return it.
        TestServer.await(() -> (question[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof AlertDialog && builtOn(d, intake))
                .findFirst().orElse(null)) != null);
        assertEquals("হ্যা চাই", question[0].getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        question[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts the self-entry list for client position 1, passing the client id as the
        // string extra CLIENTID with the value 12.
        Intent next = TestServer.next(ListActivitySelfEntries.class);
        assertEquals("12", next.getStringExtra("CLIENTID"));
        ListActivitySelfEntries mine = TestServer.open(ListActivitySelfEntries.class, next).get();
        RecyclerView rows = mine.findViewById(R.id.my_recycler_view);
        // The filtered list holds that client's 2 entries. Each row shows a name and an amount in
        // Tk.
        TestServer.await(() -> rows.getChildCount() == 2);
        assertEquals("Rumana Afroz", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1200 Tk", ((TextView) rows.getChildAt(0).findViewById(R.id.amount)).getText().toString());
    }
}
