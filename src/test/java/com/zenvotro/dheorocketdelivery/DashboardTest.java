/*
 * Checks the dashboard for each role by logging in through TestServer with a PIN. PIN 7001 is
 * treated as a courier and 1001 as the hub team. Each test drives the dashboard's views, menu
 * items, dialogs and broadcasts. It then checks the screen text, the next started intents, the
 * local SQLite and Room databases, or the records the CourierServer stored. Results that arrive
 * asynchronously are waited for with TestServer.await rather than read right away.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenvotro.dheorocketdelivery.TestServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.location.LocationResult;
import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentDatabase;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import courierserver.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The shared CourierServer. Tests read its stores to see what the app actually sent.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void dashboardShowsDoneBalanceAndCardsByRole() {
        ActivityController<DashboardActivity> controller = TestServer.login("7001");
        DashboardActivity dashboard = controller.get();
        // For the courier PIN both the accounts and red-list entries are GONE, so they take no
        // space in the layout.
        assertEquals(View.GONE, dashboard.findViewById(R.id.accounts).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.red_list).getVisibility());

        // The done list stores the courier's balance and count, which the dashboard shows on resume.
        ListActivityDoneDelivery done = TestServer.open(dashboard, R.id.list_done_delivery, ListActivityDoneDelivery.class).get();
        TestServer.await(() -> done.findViewById(R.id.my_recycler).findViewById(R.id.recycler_delivery_done) != null);
        // Pausing and resuming re-runs the dashboard's onResume, which reads the balance and count
        // the done list stored. Without it the labels keep the values read when the dashboard
        // first started.
        controller.pause().resume();
        assertEquals("৳ 2000", text(dashboard, R.id.balance));
        assertEquals("3", text(dashboard, R.id.done_payloads_number));
    }

    @Test
    public void hubTeamChangesBaseHub() {
        DashboardActivity hubTeam = TestServer.login("1001").get();
        assertEquals(View.VISIBLE, hubTeam.findViewById(R.id.red_list).getVisibility());
        // A tap on the base hub row opens a dialog with one button per hub. Clicking R.id.eskaton
        // must update both the label and the first record of the server's users store.
        hubTeam.findViewById(R.id.base_hub_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.eskaton).performClick();
        TestServer.await(() -> text(hubTeam, R.id.base_hub).equals("eskaton"));
        assertEquals("eskaton", server.store("users").get(0).getAsJsonObject().get("hub").getAsString());
    }

    @Test
    public void courierSeesZonesOfBaseHub() {
        DashboardActivity courier = TestServer.login("7001").get();
        courier.findViewById(R.id.base_hub_layout).performClick();
        // The zone list is fetched before the dialog gets its zones view, so the test waits for
        // that view instead of reading the dialog at once.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zones) != null);
        Dialog zones = ShadowDialog.getLatestDialog();
        // The zones come numbered from 1, one per line, and the last line also ends with a
        // newline.
        assertEquals("1. Mirpur 10\n2. Pallabi\n", text(zones.getWindow().getDecorView(), R.id.zones));
    }

    @Test
    public void searchOpensTrackingPage() {
        TestServer.login("7001");
        // A search intent whose QUERY is an order ID is handled by a fresh DashboardActivity. Here
        // order 12.113 must resolve to parcel ST0013.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "12.113");
        Robolectric.buildActivity(DashboardActivity.class, search).setup();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The WebView is the first child of the appcompat custom panel of the dialog the search
        // opened.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        WebView page = (WebView) custom.getChildAt(0);
        // The trailing & in the check makes sure the id parameter is exactly ST0013 and not a
        // longer id that starts with it.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("id=ST0013&"));
    }

    @Test
    public void menuOpensScreensAndLogoutReturnsToLogin() {
        DashboardActivity dashboard = TestServer.login("1001").get();
        // Each menu item must start its own screen. TestServer.open and TestServer.next take the
        // next started intent for the class they are given.
        shadowOf(dashboard).clickMenuItem(R.id.condition);
        PrivacyPolicy policy = TestServer.open(PrivacyPolicy.class).get();
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.privacyPolicy));
        shadowOf(dashboard).clickMenuItem(R.id.settings);
        TestServer.next(SettingsActivity.class);
        shadowOf(dashboard).clickMenuItem(R.id.qr);
        // The default of 0 makes the check fail if the QR intent lacks the PAYLOAD_TRACKER extra.
        assertEquals(1, TestServer.next(QRScanActivity.class).getIntExtra("PAYLOAD_TRACKER", 0));

        // Logout must finish the dashboard, start a live LoginActivity and drop the ProfileInfo
        // table.
        shadowOf(dashboard).clickMenuItem(R.id.logout);
        assertTrue(dashboard.isFinishing());
        LoginActivity login = TestServer.open(LoginActivity.class).get();
        assertFalse(login.isFinishing());
        // This opens the same SQLite database file the app uses, in private mode 0. A count of 0
        // from sqlite_master means no table named ProfileInfo exists.
        SQLiteDatabase db = dashboard.openOrCreateDatabase("SQLite", 0, null);
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name='ProfileInfo'", null);
        assertEquals(0, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void locationUpdateIsSentToServer() {
        DashboardActivity dashboard = TestServer.login("7001").get();
        Location location = new Location("fused");
        location.setLatitude(23.8069);
        location.setLongitude(90.3687);
        // Builds the location broadcast with the action and LocationResult extra that
        // MyLocationService reads. onReceive is then called directly instead of going through the
        // broadcast system.
        Intent update = new Intent(dashboard, MyLocationService.class)
                .setAction("com.zenvotro.dheorocketdelivery.UPDATE_LOCATION")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                        LocationResult.create(Collections.singletonList(location)));
        new MyLocationService().onReceive(dashboard, update);
        TestServer.await(() -> server.store("locations").size() > 0);
        // The latitude must reach the server's locations store unchanged within 1e-9, and the
        // record must carry user 7.
        assertEquals(23.8069, server.store("locations").get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        assertEquals(7, server.store("locations").get(0).getAsJsonObject().get("user").getAsInt());
    }

    @Test
    public void hubTeamLoginFillsCourierAndZoneCaches() {
        DashboardActivity dashboard = TestServer.login("1001").get();
        // A hub team login must fill the agent and zone Room caches, with 5 and 8 rows. Both are
        // read through their open helpers and polled until both counts hold.
        TestServer.await(() -> count(AgentDatabase.getInstance(dashboard).getOpenHelper().getReadableDatabase()
                .query("SELECT * FROM agent_table")) == 5
                && count(ZoneDatabase.getInstance(dashboard).getOpenHelper().getReadableDatabase()
                .query("SELECT * FROM zone_table")) == 8);
    }

    /**
     * Closes the cursor after counting, so repeated polls inside await do not leave cursors open.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
