/*
 * Checks PIN login through LoginActivity. A known pin opens DashboardActivity with the profile
 * shown and the login's extras on its intent, while an empty or unknown pin stays on the login
 * screen.
 */
package com.zenvotro.dheorocketdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @Test
    public void loginOpensDashboardWithProfile() {
        // Pin 7001 is the same courier that the other test classes log in with.
        DashboardActivity dashboard = TestServer.login("7001").get();
        assertEquals("Rahim", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertEquals("mirpur", ((TextView) dashboard.findViewById(R.id.base_hub)).getText().toString());
        Intent intent = dashboard.getIntent();
        assertEquals("7001", intent.getStringExtra("PIN"));
        // The default of 0 means the assertion fails if the SESSION extra is missing.
        assertEquals(1, intent.getIntExtra("SESSION", 0));
        // The ID extra is "7". The other tests see the same value as own_by 7 on parcels this
        // courier takes.
        assertEquals("7", intent.getStringExtra("ID"));
    }

    @Test
    public void emptyAndUnknownPinAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pin = login.findViewById(R.id.pin);
        // With the field empty, the screen sets an error on the field instead of sending a
        // request.
        login.findViewById(R.id.login).performClick();
        assertEquals("Enter your PIN", pin.getError().toString());

        pin.setText("9999");
        login.findViewById(R.id.login).performClick();
        // An unknown pin does go to the server, so the test waits for the toast that the reply
        // produces.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong PIN!", ShadowToast.getTextOfLatestToast());
        // A refused pin must not start any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
