/*
 * Checks SplashActivity's launch path: it fetches a forecast in the background, stores it and
 * hands over to MainActivity, or, with no connection, shows an alert and goes nowhere.
 */
package com.lanvavex.otempo;

import static com.lanvavex.otempo.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final ExternalResource forecastProxy = AppTestSupport.forecastProxy();

    @Test
    public void launchStoresTheSavedZonesForecastAndOpensTheMainScreen() {
        // Holding the background work keeps the fetch pending, so the title can be seen sinking
        // while it waits.
        PausedExecutorService tasks = AppTestSupport.holdTasks();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(((LoaderTextView) splash.findViewById(R.id.splashTitle)).isSinking());
        AppTestSupport.finishTasks(tasks);

        // Only after the fetch finishes does the splash start MainActivity with FROMSPLASH set and
        // finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROMSPLASH", false));
        assertTrue(splash.isFinishing());

        // A new DatabaseHelper reads what the splash stored: no code is saved in this test, and
        // the stored zone is expected to be Santiago de Compostela.
        DatabaseHelper database = new DatabaseHelper(app());
        database.openDatabase();
        ArrayList<HashMap> first = database.queryForecasts(0);
        assertEquals("Santiago de Compostela", first.get(0).get("concello"));
        assertEquals(1, database.queryForecasts(3).size());
        assertTrue(database.queryForecasts(4).isEmpty());
        database.close();
    }

    @Test
    public void launchWithoutConnectionWarnsAndTheButtonClosesTheAlert() {
        AppTestSupport.disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert carries the without_conection string, and dismissing it leaves the splash
        // without starting the main screen.
        assertEquals(app().getString(R.string.without_conection),
                shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
