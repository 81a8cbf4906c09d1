/*
 * Covers the QR scan flow end to end. scan(pin, shortid) logs in when the pin changes and opens
 * QRScanActivity from the dashboard. It then feeds QREader the STICKER prefix plus a shortid and
 * returns the Intent the scanner started, which names the screen chosen for that parcel's current
 * state. Each test builds that screen with open(), acts through its buttons and dialogs, and
 * checks the parcel's state and metadata objects on the server. TestServer.serverError() and
 * unreachable() are armed just before an action, to check that failure paths close their progress
 * dialogs and show an error toast.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import courierserver.CourierServer;
import github.nisrulz.qreader.QREader;

/**
 * A parcel's sticker is scanned from the dashboard's QR card, the scanner routes
 * by the parcel's state on the stand-in server, and the screen it opens acts on the parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Every scanned code that should be accepted starts with this prefix.
     * codeWithoutThePrefixIsRefused shows that codes lacking it are refused.
     */
    private static final String STICKER = TestServer.STICKER;

    /**
     * Used by state(), meta() and the direct store reads to check what an action changed.
     */
    private CourierServer server;
    /**
     * The dashboard of the last login, which login() reuses while the pin stays the same.
     */
    private DashboardActivity dashboard;
    /**
     * Null until the first login in a test, so the first call to login() always logs in. JUnit
     * makes a new instance for each test, so nothing carries over between tests.
     */
    private String loggedIn;

    @Before
    public void setUp() {
        // Obtains the server before any test logs in or scans.
        server = TestServer.get();
    }

    // ---- scan ----

    @Test
    public void scanRoutesNewAndPackedStickersAndShowsDeliveredOrder() {
        // A NEW sticker scanned with pin 1001 routes to IntakeActivity and passes the shortid on
        // as an extra.
        Intent intake = scan("1001", "NEW0001");
        assertEquals(IntakeActivity.class.getName(), intake.getComponent().getClassName());
        assertEquals("NEW0001", intake.getStringExtra("shortid"));
        // A packed parcel routes to the other intake screen.
        assertEquals(IntakeActivityShopify.class.getName(), scan("1001", "ST0001").getComponent().getClassName());

        // Pin 7001 scans a parcel that has already been delivered.
        QRScanActivity scanner = scanner("7001");
        // Hands the decoder a code as if the camera had read it.
        QREader.deliverToRunning(STICKER + "ST0018");
        // A loading dialog can be the latest dialog first, so the wait is on the order details
        // dialog, identified by its orderId view.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.orderId) != null);
        Dialog delivered = ShadowDialog.getLatestDialog();
        assertEquals("12.118", ((TextView) delivered.findViewById(R.id.orderId)).getText().toString());
        // Closing the details dialog falls back to the dashboard.
        delivered.findViewById(R.id.close).performClick();
        TestServer.next(DashboardActivity.class);
    }

    @Test
    public void scannerClosesItsLoadingDialogAndFallsBackToTheDashboard() throws IOException {
        // The scanner's loading dialog must be closed once routing succeeds.
        QRScanActivity intake = scanner("1001");
        QREader.deliverToRunning(STICKER + "NEW0001");
        TestServer.next(IntakeActivity.class);
        // Reads the activity's dialog field directly.
        assertFalse(intake.dialog.isShowing());
        // A cancelled parcel at another hub, scanned by hub team.
        assertEquals(DashboardActivity.class.getName(), scan("1002", "ST0024").getComponent().getClassName());
        // The same scan made with the server failing must also close its dialog and fall back to
        // the dashboard.
        QRScanActivity failed = scanner("1002");
        // The failure is armed after the scanner has opened, so only the lookup of the scanned
        // code fails.
        TestServer.serverError();
        QREader.deliverToRunning(STICKER + "ST0024");
        // The fallback target is the same dashboard that the refused parcel above routed to.
        TestServer.next(DashboardActivity.class);
        assertFalse(failed.dialog.isShowing());
    }

    @Test
    public void scannerOpenedWithoutTheCameraScansOnceItIsAllowed() {
        login("7001");
        // The menu's qr entry opens the scanner for tracking, not for parcel actions.
        shadowOf(dashboard).clickMenuItem(R.id.qr);
        // Only create() runs, so the permission answer can arrive before the screen starts.
        // TestServer.next() returns the intent the menu click started.
        ActivityController<QRScanActivity> tracker = Robolectric.buildActivity(QRScanActivity.class, TestServer.next()).create();
        // The user allows the camera in the system's question the new screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is in place before this callback, so anything the callback checks sees the
        // camera allowed.
        tracker.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The screen only starts, resumes and shows after the permission answer.
        tracker.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // A scanner opened from the menu routes this parcel to the tracker rather than to the
        // screen a card scan would open.
        QREader.deliverToRunning(STICKER + "ST0013");
        TestServer.next(PayloadTrackerActivity.class);
    }

    @Test
    public void codeWithoutThePrefixIsRefused() {
        // Two codes without the prefix: a bare shortid and a full link. Both must be refused.
        for (String code : new String[]{"ST0013", "https://courier.example/ops/qr/track?shortid=ST0013"}) {
            QRScanActivity scanner = scanner("7001");
            QREader.deliverToRunning(code);
            // The refusal runs on the main looper, so idling makes its toast and finish visible.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("কোডটি সঠিক নয়!", ShadowToast.getTextOfLatestToast());
            // A refused code closes the scanner without opening anything else.
            assertTrue(scanner.isFinishing());
            assertNull(shadowOf(scanner).getNextStartedActivity());
        }
    }

    @Test
    public void scannerRefusesParcelsTheCourierMayNotTake() {
        // Each row holds a pin, a shortid and the toast expected when that pin scans that parcel.
        String[][] refusals = {
                {"7001", "NEW0001", "ইন্টেক পারমিশন পাওয়া যায়নি!"},
                {"7002", "ST0003", "পার্সেলটি Hold এ আছে!"},
                {"7001", "ST0033", "ডাটা এন্ট্রী সম্পন্ন হয়নি!"},
                {"7001", "ST0010", "মেমো পূর্বেই যুক্ত হয়েছে!"}};
        for (String[] refusal : refusals) {
            QRScanActivity scanner = scanner(refusal[0]);
            QREader.deliverToRunning(STICKER + refusal[1]);
            // Each refusal comes from the server's reply, so the test waits for its specific
            // toast.
            TestServer.await(() -> refusal[2].equals(ShadowToast.getTextOfLatestToast()));
            Intent next = shadowOf(scanner).getNextStartedActivity();
            // A refusal may start nothing, or fall back to the dashboard, but no other screen.
            assertTrue(next == null || next.getComponent().getClassName().equals(DashboardActivity.class.getName()));
        }
    }

    // ---- start delivery ----

    @Test
    public void longPressStartsTheDeliveryAndTheNextScanOpensProDo() {
        // Pin 7001 scanning a parcel not yet started opens StartDeliveryActivity.
        StartDeliveryActivity start = open(StartDeliveryActivity.class, scan("7001", "ST0002"));
        // The order id comes from the parcel's data.
        assertEquals("12.102", text(start, R.id.orderId));
        // Starting is a long-press action.
        start.findViewById(R.id.startDelivery).performLongClick();
        TestServer.next(DashboardActivity.class);
        assertEquals("ডেলিভারি শুরু হয়েছে!", ShadowToast.getTextOfLatestToast());
        assertTrue(state("ST0002").has("delivery_inprogress_step"));
        // Ownership moves to 7, the ID extra of the pin 7001 login.
        assertEquals(7, meta("ST0002").get("own_by").getAsInt());
        // A started delivery has left the hub, so current_hub becomes "0".
        assertEquals("0", meta("ST0002").get("current_hub").getAsString());

        // Once started, the same sticker routes to ProDoActivity.
        assertEquals(ProDoActivity.class.getName(), scan("7001", "ST0002").getComponent().getClassName());
    }

    @Test
    public void startRefusedOrFailedClosesTheProgressAndShowsTheError() throws IOException {
        // A row of the day's cached started list can name a parcel delivered since: the server refuses.
        TestServer.login("7001");
        // Opened directly with only a shortid extra, as a cached list row would open it.
        StartDeliveryActivity start = open(StartDeliveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartDeliveryActivity.class).putExtra("shortid", "ST0018"));
        // The parcel is already delivered, so the server refuses the start.
        start.findViewById(R.id.startDelivery).performLongClick();
        awaitTryAgain();
        // The second attempt fails at the server instead.
        TestServer.serverError();
        start.findViewById(R.id.startDelivery).performLongClick();
        // Both the refused reply and the failed call must close the progress and show the same
        // toast.
        awaitTryAgain();
    }

    /** A server error on the parcel screens: the progress closes, the error shows, nothing crashes. */
    @Test
    public void serverErrorsOnTheParcelStepsShowTheError() throws IOException {
        // All four screens are opened while the server still answers, because scanning needs a
        // working server.
        ProDoActivity proDo = open(ProDoActivity.class, scan("7001", "ST0013"));
        ReactivateDeliveryActivity reactivate = open(ReactivateDeliveryActivity.class, scan("7001", "ST0021"));
        ReturnStartActivity returnStart = open(ReturnStartActivity.class, scan("7001", "ST0024"));
        ReturnDoneActivity returnDone = open(ReturnDoneActivity.class, scan("7001", "ST0025"));
        // The failure is armed only after every screen is open.
        TestServer.serverError();
        // Each step fails in turn, and each must close its own progress dialog and show the error
        // toast.
        proDo.findViewById(R.id.deliverydone).performLongClick();
        awaitTryAgain();
        // Reactivation asks for confirmation first, so the positive button is clicked on the
        // prompt.
        reactivate.findViewById(R.id.reactivate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTryAgain();
        returnStart.findViewById(R.id.startReturn).performLongClick();
        awaitTryAgain();
        returnDone.findViewById(R.id.returnDone).performLongClick();
        awaitTryAgain();
        // None of the failed steps may have started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The progress dialog the step showed closes, and the screen says "try again". */
    private static void awaitTryAgain() {
        // Must run right after the action, so the latest dialog is the progress that the action
        // showed.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is checked only after the progress has closed.
        TestServer.await(() -> !progress.isShowing());
        assertEquals("আবার চেস্টা করুন!", ShadowToast.getTextOfLatestToast());
    }

    // ---- delivery done ----

    @Test
    public void longPressDeliversAndThePointsDialogLeadsToTheDoneList() {
        // The same ST0013 parcel as the other ProDo tests, opened for pin 7001.
        ProDoActivity proDo = open(ProDoActivity.class, scan("7001", "ST0013"));
        // Delivering is a long-press action.
        proDo.findViewById(R.id.deliverydone).performLongClick();
        // The points dialog is recognised by its description view, since a progress dialog may be
        // shown before it.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.description) != null);
        assertTrue(state("ST0013").has("delivery_done"));

        Dialog points = ShadowDialog.getLatestDialog();
        LottieAnimationView animation = points.findViewById(R.id.animationView);
        // The Lottie composition loads on its own, so the visibility trick below must wait for it.
        TestServer.await(() -> animation.getComposition() != null);
        // A device shows the dialog's window, which makes the animation's drawable visible and starts
        // it; Robolectric leaves a dialog window GONE, so the test does what the window would.
        animation.onVisibilityAggregated(true);
        // Two seconds of main-looper time let the animation's timed steps run, which reveal the
        // badge and set the description.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView description = points.findViewById(R.id.description);
        assertEquals(View.VISIBLE, points.findViewById(R.id.fifthBadge).getVisibility());
        assertEquals("আপনি সফল ভাবে ২ পয়েন্টস পেয়েছেন!", description.getText().toString());
        points.findViewById(R.id.close).performClick();
        // Closing the points dialog opens the done list.
        TestServer.next(ListActivityDoneDelivery.class);
    }

    // ---- MGX done ----

    @Test
    public void mgxDropIsDoneWithAnOutsideChargePlan() {
        // Pin 1001 scanning ST0011 opens ProDo for a drop that is charged by plan.
        ProDoActivity proDo = open(ProDoActivity.class, scan("1001", "ST0011"));
        // The parcel's weight is 2.0 kg, which falls in the 1-2 kg plan chosen below.
        assertEquals("weight: 2.0kg", text(proDo, R.id.weight));
        proDo.findViewById(R.id.deliverydone).performLongClick();
        // The plan dialog is an AlertDialog recognised by its spinner view.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner) != null);
        android.app.AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = plans.findViewById(R.id.spinner);
        // Six plans are offered.
        assertEquals(6, spinner.getCount());
        spinner.setSelection(2);
        assertEquals("Outside Dhaka 1-2kg", spinner.getSelectedItem().toString());
        // Confirming the plan completes the drop and returns to the dashboard.
        plans.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.next(DashboardActivity.class);
        assertTrue(state("ST0011").has("delivery_done"));
        // The store keeps the plan's id, 9, and not its spinner index, 2.
        assertEquals(9, server.parcel("ST0011").get("mgx_plan").getAsInt());
    }

    // ---- exchange ----

    @Test
    public void exchangeTakesANewStickerForTheReturnedItem() {
        // The row intent below stands in for a tap on the started list, so only the login is
        // needed first.
        TestServer.login("7001");
        // The started list opens an "Exchange" row's ProDo with these extras (AdapterStartedDeliveryList).
        Intent row = new Intent(RuntimeEnvironment.getApplication(), ProDoActivity.class)
                .putExtra("OrderNo", "12.116").putExtra("CustomerName", "Ayesha Rahman").putExtra("CodAmount", "800")
                .putExtra("shortid", "ST0016").putExtra("EXCHANGE", true).putExtra("CLIENTID", "12");
        // The EXCHANGE extra switches the screen into exchange mode.
        ProDoActivity proDo = open(ProDoActivity.class, row);
        // The title changes to show that done and exchange happen together.
        assertEquals("Done + Exchange", text(proDo, R.id.deliveryDoneTitle));
        // A long press asks for confirmation, whose positive button opens the scanner in exchange
        // mode.
        proDo.findViewById(R.id.deliverydone).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The scanner, opened in exchange mode, takes the new sticker; ProDo then books the returned
        // item under it and completes the delivery, ending on the points dialog.
        open(ProDoActivity.class, scan(TestServer.next(), "EX0016"));
        // The points dialog appears once the returned item is booked and the delivery is done.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.description) != null);
        assertTrue(state("ST0016").has("delivery_done"));
        // The returned item is booked as its own parcel under the new sticker.
        JsonObject returned = server.parcel("EX0016");
        // The new parcel points back at the delivered one through exchange_of.
        assertEquals("ST0016", returned.get("exchange_of").getAsString());
        assertTrue(returned.getAsJsonObject("state").has("return_started"));
        // The returned item belongs to the courier who made the exchange, id 7.
        assertEquals(7, returned.getAsJsonObject("metadata").get("own_by").getAsInt());
    }

    // ---- COD and address edit ----

    @Test
    public void codAndAddressAreEditedAfterConfirmation() {
        ProDoActivity proDo = open(ProDoActivity.class, scan("7001", "ST0013"));
        // The COD field starts with the parcel's current amount.
        Dialog cod = editDialog(proDo, R.id.cod);
        assertEquals("1500", ((EditText) cod.findViewById(R.id.cod)).getText().toString());
        ((EditText) cod.findViewById(R.id.cod)).setText("1350");
        // The change only takes effect after the confirm button and the yes on the prompt that
        // follows.
        confirm(cod);
        TestServer.await(() -> "COD পরিবর্তন হয়েছে!".equals(ShadowToast.getTextOfLatestToast()));
        // The screen shows the new amount after the server accepts it.
        assertEquals("1350", text(proDo, R.id.codAmount));
        // The server keeps the amount as a string under metadata.payment.
        assertEquals("1350", meta("ST0013").getAsJsonObject("payment").get("cod_invoice_amount").getAsString());

        // The address is edited the same way, through the same edit menu.
        Dialog address = editDialog(proDo, R.id.address);
        ((EditText) address.findViewById(R.id.address)).setText("House 7, Road 9, Mirpur 10");
        confirm(address);
        TestServer.await(() -> "ঠিকানা পরিবর্তন হয়েছে!".equals(ShadowToast.getTextOfLatestToast()));
        // The address is stored under metadata.customer.address.
        assertEquals("House 7, Road 9, Mirpur 10",
                meta("ST0013").getAsJsonObject("customer").getAsJsonObject("address").get("first_line").getAsString());
    }

    // ---- delivery problem ----

    @Test
    public void deliveryProblemReportsMissedCallNewDateAndCancel() {
        // Opens the problem screen for ST0013 through ProDo.
        CancelHandlingActivity problem = problemScreen();
        // Reporting a missed call is a long-press action that opens the started list.
        problem.findViewById(R.id.missedCall).performLongClick();
        TestServer.next(ListActivityStartedDelivery.class);
        // A missed call sets missed_call.state to 1.
        assertEquals(1, meta("ST0013").getAsJsonObject("missed_call").get("state").getAsInt());

        // Two days ahead, so the new date lies in the future.
        LocalDate later = LocalDate.now().plusDays(2);
        ((EditText) problem.findViewById(R.id.note)).setText("Customer is out of town");
        // A new date needs a note, as newDateAndCancelNeedANote shows, so the note is filled in
        // first.
        problem.findViewById(R.id.newDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.next(ListActivityStartedDelivery.class);
        // The date is stored in ISO form, matching LocalDate.toString().
        assertEquals(later.toString(), meta("ST0013").get("delivery_date").getAsString());
        // Choosing a new date marks the delivery as delayed.
        assertTrue(state("ST0013").has("delivery_delayed"));
        assertEquals("Customer is out of town", meta("ST0013").get("note").getAsString());

        ((EditText) problem.findViewById(R.id.note)).setText("Customer refused the parcel");
        // Cancelling is a long-press action and also needs a note.
        problem.findViewById(R.id.cancelDelivery).performLongClick();
        TestServer.next(DashboardActivity.class);
        assertTrue(state("ST0013").has("delivery_cancelled"));
        // The cancel note replaces the note stored for the new date.
        assertEquals("Customer refused the parcel", meta("ST0013").get("note").getAsString());
        assertEquals(3, meta("ST0013").getAsJsonObject("attempts").get("attempt").getAsInt());
        // A cancelled delivery now routes to the reactivate screen.
        assertEquals(ReactivateDeliveryActivity.class.getName(), scan("7001", "ST0013").getComponent().getClassName());
    }

    @Test
    public void newDateAndCancelNeedANote() {
        // The note holds only spaces.
        CancelHandlingActivity problem = problemScreen();
        ((EditText) problem.findViewById(R.id.note)).setText("  ");
        // A note of only spaces counts as no note.
        problem.findViewById(R.id.cancelDelivery).performLongClick();
        assertEquals("নোট লিখুন!", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts ensures the next check sees a toast from the new-date button, not
        // the one left by the cancel.
        ShadowToast.reset();
        problem.findViewById(R.id.newDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("নোট লিখুন!", ShadowToast.getTextOfLatestToast());
        // No date picker may open while the note is missing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertNull(shadowOf(problem).getNextStartedActivity());
        // The refused cancel must not reach the server.
        assertFalse(state("ST0013").has("delivery_cancelled"));
    }

    // ---- drop to a third party ----

    @Test
    public void dropsHandParcelsToTheirThirdParty() {
        // Each row lists a shortid, the drop card to press, the weight typed in, the state key the
        // drop adds, and the screen a rescan then routes to.
        Object[][] drops = {
                {"ST0006", R.id.courierDrop, "", "courier_dropped", AddMemoActivity.class},
                {"ST0007", R.id.mgxDrop, "1.5", "mgx_dropped", ProDoActivity.class},
                {"ST0008", R.id.paperflyDrop, "0.8", "paperfly_dropped", ProDoActivity.class}};
        for (Object[] drop : drops) {
            String shortid = (String) drop[0];
            // The drop screen is opened by a scan with pin 1001.
            CourierDropActivity courierDrop = open(CourierDropActivity.class, scan("1001", shortid));
            ((EditText) courierDrop.findViewById(R.id.weight)).setText((String) drop[2]);
            // Each drop is made by a long press on its card.
            courierDrop.findViewById((Integer) drop[1]).performLongClick();
            TestServer.next(DashboardActivity.class);
            assertTrue(state(shortid).has((String) drop[3]));
            // Every drop moves ownership to id 1.
            assertEquals(1, meta(shortid).get("own_by").getAsInt());
            // After a courier drop, a rescan leads to adding a memo. The other two drops route
            // back to ProDo.
            assertEquals(((Class<?>) drop[4]).getName(), scan("1001", shortid).getComponent().getClassName());
        }
        // The typed weight is stored as a number.
        assertEquals(1.5, meta("ST0007").get("weight").getAsDouble(), 0.001);
    }

    @Test
    public void mgxAndPaperflyDropsRefuseZeroWeight() {
        // The first weight-checked drop card is tried with three unusable weights.
        CourierDropActivity mgx = open(CourierDropActivity.class, scan("1001", "ST0007"));
        // An empty field, "0" and "." each count as no weight.
        for (String weight : new String[]{"", "0", "."}) {
            // The toasts are cleared so that each refusal must show its own toast.
            ShadowToast.reset();
            ((EditText) mgx.findViewById(R.id.weight)).setText(weight);
            mgx.findViewById(R.id.mgxDrop).performLongClick();
            assertEquals("পার্সেলের ওজন পাওয়া যায়নি!", ShadowToast.getTextOfLatestToast());
        }
        CourierDropActivity paperfly = open(CourierDropActivity.class, scan("1001", "ST0008"));
        ((EditText) paperfly.findViewById(R.id.weight)).setText("0");
        paperfly.findViewById(R.id.paperflyDrop).performLongClick();
        // The third drop card refuses a zero weight the same way.
        assertEquals("পার্সেলের ওজন পাওয়া যায়নি!", ShadowToast.getTextOfLatestToast());
        // Neither screen may start an activity after a refusal.
        assertNull(shadowOf(mgx).getNextStartedActivity());
        assertNull(shadowOf(paperfly).getNextStartedActivity());
        // No refused drop may reach the server.
        assertFalse(state("ST0007").has("mgx_dropped"));
        assertFalse(state("ST0008").has("paperfly_dropped"));
    }

    @Test
    public void dropsReportAnErrorReply() throws IOException {
        // Both screens are opened while the server still answers.
        CourierDropActivity courier = open(CourierDropActivity.class, scan("1001", "ST0006"));
        // The paperfly screen is opened before the failure is armed, since opening needs a scan.
        CourierDropActivity paperfly = open(CourierDropActivity.class, scan("1001", "ST0008"));
        ((EditText) paperfly.findViewById(R.id.weight)).setText("0.8");
        // The failure is armed after both screens are open.
        TestServer.serverError();
        // Both drop buttons are tried in turn against the failing server.
        for (View drop : new View[]{courier.findViewById(R.id.courierDrop), paperfly.findViewById(R.id.paperflyDrop)}) {
            // Reset before each drop, so the wait needs a toast from this drop.
            ShadowToast.reset();
            drop.performLongClick();
            // The drops show an error toast that differs from the one awaitTryAgain checks.
            TestServer.await(() -> "স্লো ইন্টারনেটঃ আবার চেস্টা করুন!".equals(ShadowToast.getTextOfLatestToast()));
            // The progress of the failed drop must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void dropScreenWithoutExtrasShowsEveryDrop() {
        // Built with no intent extras and no login.
        CourierDropActivity drop = Robolectric.buildActivity(CourierDropActivity.class).setup().get();
        for (int card : new int[]{R.id.courierDrop, R.id.mgxDrop, R.id.paperflyDrop}) {
            // With no parcel data, every drop card stays visible.
            assertEquals(View.VISIBLE, drop.findViewById(card).getVisibility());
        }
        // A default customer name is shown when no extras are given.
        assertEquals("Customer", text(drop, R.id.customerName));
    }

    // ---- third-party memo ----

    @Test
    public void memoPhotoHandsTheDroppedParcelToTheThirdParty() throws IOException {
        // A parcel dropped to a third party routes to AddMemoActivity.
        AddMemoActivity memo = open(AddMemoActivity.class, scan("1001", "ST0009"));
        // Without a photo, the memo is refused.
        memo.findViewById(R.id.addMemo).performLongClick();
        assertEquals("মেমোর ছবি তুলুন!", ShadowToast.getTextOfLatestToast());

        // Sets a picture on the memo image view, as the camera would.
        TestServer.takePhoto(memo, R.id.memoImage);
        memo.findViewById(R.id.addMemo).performLongClick();
        // Adding the memo with a photo opens the done list.
        TestServer.next(ListActivityDoneDelivery.class);
        assertTrue(state("ST0009").has("delivery_3p_handoff"));
        // The first stored memo is the one this test sent.
        JsonObject kept = server.store("memos").get(0).getAsJsonObject();
        // The memo is stored under the same name that the parcel's metadata records.
        assertEquals(meta("ST0009").get("memo_image_3p").getAsString(), kept.get("name").getAsString());
        // The camera's 40x30 picture as the app sent it, scaled to 500 wide.
        byte[] sent = Base64.decode(kept.get("image").getAsString(), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // 40x30 scaled to a width of 500 keeps the aspect ratio: 500 × 30 / 40 = 375.
        assertEquals("500x375", picture.getWidth() + "x" + picture.getHeight());
    }

    // ---- reactivate ----

    @Test
    public void cancelledDeliveryIsReactivated() {
        // A cancelled delivery routes to the reactivate screen.
        ReactivateDeliveryActivity reactivate = open(ReactivateDeliveryActivity.class, scan("7001", "ST0021"));
        // The merchant's address loads after the screen opens, so the test waits for it before
        // tapping.
        TestServer.await(() -> "House 8, Road 2, Eskaton, Dhaka".equals(text(reactivate, R.id.merchants_address)));
        // Reactivation asks for confirmation before it is sent.
        reactivate.findViewById(R.id.reactivate).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.next(DashboardActivity.class);
        // Reactivating clears the cancelled step and puts the delivery back in progress.
        assertFalse(state("ST0021").has("delivery_cancelled"));
        assertTrue(state("ST0021").has("delivery_inprogress_step"));
        // The parcel routes to ProDo again, as a started delivery does.
        assertEquals(ProDoActivity.class.getName(), scan("7001", "ST0021").getComponent().getClassName());
    }

    // ---- return start and return done ----

    @Test
    public void returnIsStartedThenDone() {
        // Pin 7001 scanning ST0024 opens the screen that starts the return.
        ReturnStartActivity start = open(ReturnStartActivity.class, scan("7001", "ST0024"));
        // The client's name comes from the parcel's data.
        assertEquals("Fashion Hut", text(start, R.id.clientName));
        // Starting the return is a long-press action.
        start.findViewById(R.id.startReturn).performLongClick();
        TestServer.next(DashboardActivity.class);
        assertTrue(state("ST0024").has("return_started"));
        // A started return has left the hub, so current_hub becomes "0".
        assertEquals("0", meta("ST0024").get("current_hub").getAsString());

        // Once the return has started, the same sticker routes to ReturnDoneActivity.
        ReturnDoneActivity done = open(ReturnDoneActivity.class, scan("7001", "ST0024"));
        done.findViewById(R.id.returnDone).performLongClick();
        TestServer.next(ListActivityDoneDelivery.class);
        // Finishing the return adds the return_done step.
        assertTrue(state("ST0024").has("return_done"));
    }

    // ---- take over ----

    @Test
    public void anotherCourierTakesOverADeliveryAndAReturn() {
        // Pin 7002 scanning a parcel owned by id 7 opens the transfer screen.
        TransferDeliveryActivity delivery = open(TransferDeliveryActivity.class, scan("7002", "ST0013"));
        delivery.findViewById(R.id.transfer).performLongClick();
        TestServer.next(DashboardActivity.class);
        // Ownership moves to 8, which is pin 7002's id as the return transfer below also shows.
        assertEquals(8, meta("ST0013").get("own_by").getAsInt());
        // The new owner's rescan routes to ProDo.
        assertEquals(ProDoActivity.class.getName(), scan("7002", "ST0013").getComponent().getClassName());

        // The same courier then takes over a parcel that is being returned.
        TransferDeliveryActivity ret = open(TransferDeliveryActivity.class, scan("7002", "ST0025"));
        ret.findViewById(R.id.transfer).performLongClick();
        TestServer.next(DashboardActivity.class);
        // The return's ownership also moves to 8.
        assertEquals(8, meta("ST0025").get("own_by").getAsInt());
        assertFalse(state("ST0025").has("delivery_inprogress_step"));
        // After its transfer, the return routes to ReturnDoneActivity.
        assertEquals(ReturnDoneActivity.class.getName(), scan("7002", "ST0025").getComponent().getClassName());
    }

    // ---- hub in and out ----

    @Test
    public void hubInReceivesTheScannedBatch() {
        // Pin 1002 scanning ST0005 opens the hub-in batch screen with that parcel in it.
        HubInActivity first = open(HubInActivity.class, scan("1002", "ST0005"));
        // The batch count shows one parcel.
        TestServer.await(() -> "1".equals(text(first, R.id.in_number)));
        // Next opens the scanner again to add another parcel to the same batch.
        first.findViewById(R.id.next).performClick();
        // The scanner here was started by the previous screen, so the intent-based scan() is used.
        HubInActivity hubIn = open(HubInActivity.class, scan(TestServer.next(), "ST0032"));
        // The count reaches 2, so the batch survives the move to a new screen instance.
        TestServer.await(() -> "2".equals(text(hubIn, R.id.in_number)));
        // Sending the batch receives every parcel in it.
        hubIn.findViewById(R.id.in).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.headline) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Successful", ((TextView) result.findViewById(R.id.headline)).getText().toString());
        // Both parcels of the batch get the same current_hub.
        assertEquals("eskaton", meta("ST0005").get("current_hub").getAsString());
        assertEquals("eskaton", meta("ST0032").get("current_hub").getAsString());
        result.findViewById(R.id.close).performClick();
        // Closing the result dialog returns to the dashboard.
        TestServer.next(DashboardActivity.class);
    }

    @Test
    public void hubOutSendsTheParcelOnItsWay() {
        // Pin 1001 scanning ST0004 opens the hub-out batch screen.
        HubOutActivity hubOut = open(HubOutActivity.class, scan("1001", "ST0004"));
        TestServer.await(() -> "1".equals(text(hubOut, R.id.out_number)));
        // Sending the batch dispatches every parcel in it.
        hubOut.findViewById(R.id.out).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.headline) != null);
        assertEquals("Successful", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headline)).getText().toString());
        // A parcel sent out has current_hub "0", like a started delivery.
        assertEquals("0", meta("ST0004").get("current_hub").getAsString());
        // Sending out removes the received_by_hub step.
        assertFalse(state("ST0004").has("received_by_hub"));
    }

    @Test
    public void hubBatchStopsAtTenParcels() {
        // The batch starts with ST0005, so its count is 1.
        HubInActivity hubIn = open(HubInActivity.class, scan("1002", "ST0005"));
        // Nine more scans, NEW0101 to NEW0109, bring the count to 10.
        for (int i = 1; i < 10; i++) {
            // These copies are effectively final so the lambda can read them.
            HubInActivity last = hubIn;
            String stored = String.valueOf(i);
            TestServer.await(() -> stored.equals(text(last, R.id.in_number)));
            last.findViewById(R.id.next).performClick();
            hubIn = open(HubInActivity.class, scan(TestServer.next(), "NEW010" + i));
        }
        HubInActivity full = hubIn;
        // The batch now holds ten parcels.
        TestServer.await(() -> "10".equals(text(full, R.id.in_number)));
        // An eleventh next is refused, and no scanner opens.
        full.findViewById(R.id.next).performClick();
        assertEquals("Maximum Hub In Limit is 10!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
        // Refresh empties the batch back to 0.
        full.findViewById(R.id.refresh).performClick();
        TestServer.await(() -> "0".equals(text(full, R.id.in_number)));
    }

    @Test
    public void emptiedHubListShowsOnlyItsErrorToast() {
        // Both screens are opened with pin 1001.
        HubInActivity hubIn = open(HubInActivity.class, scan("1001", "ST0005"));
        HubOutActivity hubOut = open(HubOutActivity.class, scan("1001", "ST0004"));
        // Each row holds a screen, its count view and its send button.
        Object[][] screens = {{hubIn, R.id.in_number, R.id.in}, {hubOut, R.id.out_number, R.id.out}};
        for (Object[] screen : screens) {
            Activity hub = (Activity) screen[0];
            TestServer.await(() -> "1".equals(text(hub, (Integer) screen[1])));
            // Refresh empties the list before sending.
            hub.findViewById(R.id.refresh).performClick();
            TestServer.await(() -> "0".equals(text(hub, (Integer) screen[1])));
            // The toasts are cleared so the wait needs the empty-list toast from this send.
            ShadowToast.reset();
            hub.findViewById((Integer) screen[2]).performClick();
            // Sending an empty list is refused with its own toast.
            TestServer.await(() -> "Empty Parcel List!".equals(ShadowToast.getTextOfLatestToast()));
            // No loading dialog may be left open after the refusal.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void hubTapAfterAFailedRequestLeavesNoLoadingDialog() throws IOException {
        HubInActivity hubIn = open(HubInActivity.class, scan("1001", "ST0005"));
        HubOutActivity hubOut = open(HubOutActivity.class, scan("1001", "ST0004"));
        // Both lists must hold one parcel before the server becomes unreachable.
        TestServer.await(() -> "1".equals(text(hubIn, R.id.in_number)) && "1".equals(text(hubOut, R.id.out_number)));
        // From here on, every request fails to connect.
        TestServer.unreachable();
        for (View send : new View[]{hubIn.findViewById(R.id.in), hubOut.findViewById(R.id.out)}) {
            // The first tap sends the batch, and the request fails.
            send.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog must close after the failure.
            TestServer.await(() -> !loading.isShowing());
            send.performClick();
            // A second tap after the failure must not leave a loading dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // ---- payload tracker ----

    @Test
    public void trackerShowsTheTrackingPageAndOpensTheEditPage() {
        // The tracker flow only starts from the menu's qr entry.
        login("7001");
        shadowOf(dashboard).clickMenuItem(R.id.qr);
        // A scan from the menu routes to PayloadTrackerActivity.
        PayloadTrackerActivity tracker = open(PayloadTrackerActivity.class, scan(TestServer.next(), "ST0013"));
        // The tracking page is shown in an AlertDialog.
        AlertDialog page = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leads to the edit page.
        page.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent edit = TestServer.next();
        // The edit page opens as a view intent whose address carries the shortid.
        assertEquals(Intent.ACTION_VIEW, edit.getAction());
        assertEquals("https://courier.example/ops/delivery/edit?n=ST0013", edit.getDataString());
        // After the edit page, the tracker falls back to the dashboard.
        TestServer.next(DashboardActivity.class);
    }

    @Test
    public void trackerEditOnAServerErrorReturnsToTheDashboard() throws IOException {
        login("7001");
        shadowOf(dashboard).clickMenuItem(R.id.qr);
        // The scan is made while the server still answers.
        open(PayloadTrackerActivity.class, scan(TestServer.next(), "ST0013"));
        // Only the edit request fails.
        TestServer.serverError();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // On the error, the tracker returns to the dashboard.
        TestServer.next(DashboardActivity.class);
        // Nothing is started after the dashboard.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- helpers ----

    private void login(String pin) {
        // Logs in only when the pin differs from the last one, so repeated scans with one pin
        // share a dashboard.
        if (!pin.equals(loggedIn)) {
            // Logging in with a new pin replaces the cached dashboard.
            dashboard = TestServer.login(pin).get();
            loggedIn = pin;
        }
    }

    /** Opens the scanner from the dashboard's QR card as the courier with this pin. */
    private QRScanActivity scanner(String pin) {
        // Makes sure the dashboard belongs to this pin before opening the scanner.
        login(pin);
        // The scanner is opened from the cached dashboard.
        return TestServer.scanner(dashboard);
    }

    /** Scans the parcel's sticker from the dashboard and returns the Intent the scanner started. */
    private Intent scan(String pin, String shortid) {
        // Makes sure the dashboard belongs to this pin before scanning.
        login(pin);
        // The scan is made from the cached dashboard.
        return TestServer.scan(dashboard, shortid);
    }

    /**
     * Used when the scanner was started by another screen, such as hub next or exchange, rather
     * than by the dashboard.
     */
    private static Intent scan(Intent scannerIntent, String shortid) {
        return TestServer.scan(scannerIntent, shortid);
    }

    /**
     * Builds the screen the given intent names and returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return TestServer.open(screen, intent).get();
    }

    /**
     * The problem screen is only reached through ProDo for ST0013 with pin 7001.
     */
    private CancelHandlingActivity problemScreen() {
        ProDoActivity proDo = open(ProDoActivity.class, scan("7001", "ST0013"));
        // Lets ProDo's delayed work run for one second before its problem button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The problem button starts CancelHandlingActivity.
        proDo.findViewById(R.id.deliveryproblem).performClick();
        return open(CancelHandlingActivity.class, TestServer.next());
    }

    /** ProDo's edit button, then the COD or address choice: the edit dialog it opens. */
    private Dialog editDialog(ProDoActivity proDo, int choice) {
        // Same one-second idle as problemScreen, so the edit button is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        proDo.findViewById(R.id.edit).performClick();
        // Tapping the COD or address choice replaces the menu with that choice's edit dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The edit dialog's confirm button, then yes on the confirmation it asks. */
    private void confirm(Dialog edit) {
        // The confirm button raises a yes-or-no prompt.
        edit.findViewById(R.id.confirm).performClick();
        // The idle lets the prompt appear before its button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads a TextView's text from the activity or, failing that, from the latest dialog.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The view may live in a dialog rather than in the activity.
        if (view == null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        // If neither the activity nor the latest dialog has the view, this throws and the test
        // fails.
        return ((TextView) view).getText().toString();
    }

    /**
     * The parcel's state object, where each completed step appears as a key, so tests check steps
     * with has().
     */
    private JsonObject state(String shortid) {
        return server.parcel(shortid).getAsJsonObject("state");
    }

    /**
     * The parcel's metadata object, which holds ownership, hub, payment, customer and notes.
     */
    private JsonObject meta(String shortid) {
        return server.parcel(shortid).getAsJsonObject("metadata");
    }
}
