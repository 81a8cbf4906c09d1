package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import courierserver.CourierServer;

/**
 * The stand-in courier server for tests: started once on a free port, the app pointed at it through
 * server.url, and reset to data.json on every call so each test starts from the seed data.
 */
public class TestServer {

    private static CourierServer server;

    public static synchronized CourierServer get() {
        // A device starts the manifest's content providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenvotro.dheorocketdelivery.com.squareup.picasso");
        if (server == null) {
            server = CourierServer.start(0);
        }
        System.setProperty("server.url", server.baseUrl());
        server.reset();
        return server;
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

    /** Logs in through LoginActivity with the PIN and opens the dashboard it starts, which stores the profile. */
    public static ActivityController<DashboardActivity> login(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next[0]).setup();
    }
}
