/*
 * Runs the app from its launcher activity to the dashboard and prints what it shows, without
 * asserting anything. It starts the shared test server, reads the launcher activity from the
 * package manager's launch intent, and types the PIN from the system property pin into the login
 * screen. After the login click it waits for either a started activity or a toast. A toast means
 * the login was refused, and the run stops there. Otherwise the started intent builds a
 * DashboardActivity whose title, labelled fields and visible cards are printed.
 */
package com.zenvotro.dheorocketdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): the stand-in server, then the manifest's launcher activity under Robolectric,
 * a login with the PIN -Dpin (default 7001), and what the dashboard it opens shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + TestServer.get().baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must declare a launcher activity, because launch is null otherwise, and
        // that class must extend Activity or asSubclass throws ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher: " + launcher.getSimpleName());

        ((EditText) login.findViewById(R.id.pin)).setText(System.getProperty("pin", "7001"));
        login.findViewById(R.id.login).performClick();
        // The result sits in a one-slot array because the lambda below may only capture
        // effectively final locals but still has to hand the intent back.
        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent from its queue, so the first
        // non-null result must be kept here; calling it again would return null.
        TestServer.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null);
        if (next[0] == null) {
            System.out.println("login refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The dashboard is built from the very intent the login started, so any extras the login
        // put on it reach the dashboard.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        System.out.println("dashboard: " + dashboard.getTitle());
        print(dashboard, "name", R.id.name);
        print(dashboard, "base hub", R.id.base_hub);
        print(dashboard, "balance", R.id.balance);
        print(dashboard, "pending", R.id.pendingNumber);
        print(dashboard, "done", R.id.done_payloads_number);
        cards(dashboard.getWindow().getDecorView());
    }

    private static void print(Activity activity, String label, int id) {
        System.out.println("  " + label + ": " + ((TextView) activity.findViewById(id)).getText());
    }

    /**
     * A visible CardView is printed and not searched further, so a card nested inside it is not
     * printed on its own. A card that is not visible is still a ViewGroup and falls into the else
     * branch, so visible cards inside it are printed.
     */
    private static void cards(View view) {
        if (view instanceof CardView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  card: " + firstText(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Returns the first TextView met depth-first, in child order. EditText and Button are
     * TextViews, so they count too. A TextView with empty text returns that empty text and ends
     * the search, and a card with no TextView prints as null.
     */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
