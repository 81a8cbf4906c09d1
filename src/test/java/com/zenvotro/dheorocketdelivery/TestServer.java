package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;
import com.zenvotro.dheorocketdelivery.db.AgentTable.AgentDatabase;
import com.zenvotro.dheorocketdelivery.db.HubIn.InDatabase;
import com.zenvotro.dheorocketdelivery.db.HubOut.OutDatabase;
import com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable.StartedDeliveryDatabase;
import com.zenvotro.dheorocketdelivery.db.ZoneTable.ZoneDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import courierserver.CourierServer;
import github.nisrulz.qreader.QREader;

/**
 * The shared test helper. get() starts the stand-in courier server once on a free port, points the app at
 * it through server.url and resets it to data.json, and gives each test what a freshly started app process
 * has on a device; the other methods do what the system or the user does around the app.
 */
public class TestServer {

    /** The text of a parcel's sticker QR code, before its shortid. */
    public static final String STICKER = "https://courier.example/ops/qr/trigger?shortid=";

    private static CourierServer server;
    private static HttpServer failing;

    public static synchronized CourierServer get() {
        if (server == null) {
            server = CourierServer.start(0);
        }
        System.setProperty("server.url", server.baseUrl());
        server.reset();
        freshProcess();
        return server;
    }

    /**
     * Robolectric gives each test new app files but keeps the app's static state, and starts none of the
     * manifest's content providers: clear what a new process would not have, start what it would.
     */
    private static void freshProcess() {
        try {
            // The Room singletons are made again at once with this test's application, before anything
            // left over from an earlier test can make them with its own.
            for (Class<?> database : new Class<?>[]{InDatabase.class, OutDatabase.class, StartedDeliveryDatabase.class,
                    AgentDatabase.class, ZoneDatabase.class}) {
                staticField(database, "instance").set(null, null);
                database.getMethod("getInstance", Context.class).invoke(null, RuntimeEnvironment.getApplication());
            }
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenvotro.dheorocketdelivery.com.squareup.picasso");
        // Robolectric's media player plays only the sounds it has been told about.
        String raw = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        for (int sound : new int[]{R.raw.qr_beep, R.raw.errorglitch, R.raw.ss_coin, R.raw.ss_mission_reward}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(raw + sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Points the app at a server that answers every call with HTTP 500 and no body; get() points it back. */
    public static synchronized void serverError() throws IOException {
        if (failing == null) {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/ops/d/courierapp/");
    }

    /** Points the app at a port where nothing listens, as when the network is down; get() points it back. */
    public static void unreachable() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + port + "/ops/d/courierapp/");
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on other threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next screen the app starts (from any context), once it has, delivered as the system does:
     * parcelled, so that, for example, a StringBuffer extra arrives as the String the screens read.
     */
    public static Intent next() {
        Intent[] started = new Intent[1];
        // A permission request is the system's dialog, not a screen of the app: it is passed over.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction()));
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return delivered;
    }

    public static Intent next(Class<? extends Activity> screen) {
        Intent intent = next();
        assertEquals(intent.toString(), new ComponentName(RuntimeEnvironment.getApplication(), screen), intent.getComponent());
        return intent;
    }

    /** Opens the next screen the app starts. */
    public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return open(screen, next(screen));
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps a dashboard card (after the cards' one-second tap guard) and opens the screen it starts. */
    public static <T extends Activity> ActivityController<T> open(DashboardActivity dashboard, int card, Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(card).performClick();
        return open(screen);
    }

    /**
     * Logs in through LoginActivity with the PIN and opens the dashboard it starts, which stores the profile.
     * Where a user is logged in already, the app opens their dashboard: they log out through its menu first.
     */
    public static ActivityController<DashboardActivity> login(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (login.isFinishing()) {
            shadowOf(open(DashboardActivity.class).get()).clickMenuItem(R.id.logout);
            login = open(LoginActivity.class).get();
        }
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.login).performClick();
        ActivityController<DashboardActivity> dashboard = open(DashboardActivity.class);
        assertEquals(pin, new Helper(dashboard.get()).getPin());
        return dashboard;
    }

    /** Opens the scanner from the dashboard's QR card, the camera allowed. */
    public static QRScanActivity scanner(DashboardActivity dashboard) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return open(dashboard, R.id.qrCard, QRScanActivity.class).get();
    }

    /** Scans the parcel's sticker with the scanner the dashboard opens: the Intent the scanner then starts. */
    public static Intent scan(DashboardActivity dashboard, String shortid) {
        scanner(dashboard);
        QREader.deliverToRunning(STICKER + shortid);
        return next();
    }

    /** Scans the parcel's sticker with a scanner another screen opened (hub batch, exchange, tracker). */
    public static Intent scan(Intent scanner, String shortid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(QRScanActivity.class, scanner);
        QREader.deliverToRunning(STICKER + shortid);
        return next();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The camera app: the screen's photo button sends it the FileProvider address of a file; it writes a
     * small picture there and reports success.
     */
    public static void takePhoto(Activity screen, int photoButton) throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(photoButton).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zenvotro.android.fileprovider", output.getAuthority());
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }
}
