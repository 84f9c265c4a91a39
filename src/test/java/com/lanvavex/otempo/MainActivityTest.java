/*
 * Drives MainActivity, its day DetailFragment dialog and the ConcellosActivity chooser under
 * Robolectric, each test starting from a forecast stored by AppTestSupport.storeForecast. Built
 * from the splash with FROMSPLASH, the activity shows the stored rows at once; built plainly, it
 * shows its loading view and fetches the saved zone. Background work is held with holdTasks before
 * the step that starts it and released with finishTasks, so a test can look at the screen both
 * while the fetch is pending and after. Alerts are found through ShadowAlertDialog, and idle runs
 * the main looper so clicks take effect.
 */
package com.lanvavex.otempo;

import static com.lanvavex.otempo.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ExternalResource forecastProxy = AppTestSupport.forecastProxy();

    private static MainActivity startFromSplash() {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("FROMSPLASH", true);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a day button and returns the detail dialog that it shows. */
    private static DetailFragment openDetails(MainActivity main, Button day) {
        day.performClick();
        idle();
        return (DetailFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_options");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheFirstStoredDay() throws Exception {
        AppTestSupport.storeForecast();
        // Set before the activity is created; the weekday labels checked at the end are the
        // Galician ones.
        Locale.setDefault(new Locale("gl", "ES"));
        MainActivity main = startFromSplash();

        assertEquals("Ourense", text(main, R.id.textConcello));
        assertEquals("20/12/2026", text(main, R.id.textData));
        assertEquals("20 ºC", text(main, R.id.textMax));
        assertEquals("8 ºC", text(main, R.id.textMin));
        // The afternoon's stored sky code is expected to pick the ico111 drawable with the
        // description Choiva.
        assertEquals(R.drawable.ico111, shadowOf(main.afternoonSkyIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Choiva", main.afternoonSkyIcon.getContentDescription());
        // Wind direction is shown by rotating the icon, 90º in the morning and 180º in the
        // afternoon for the stored rows.
        assertEquals(90f, main.morningWindIcon.getRotation(), 0f);
        assertEquals(180f, main.afternoonWindIcon.getRotation(), 0f);
        assertEquals("30 %", text(main, R.id.choivaNoite));
        // These stored times make almost the whole day afternoon, so the highlight check below
        // does not depend on when the test runs.
        assertEquals("00:00", text(main, R.id.textOrto));
        assertEquals("00:01", text(main, R.id.textMediodia));
        assertEquals("23:59", text(main, R.id.textOcaso));
        // Between mediodia and ocaso it is afternoon (wrong only in the first and last minute of a day).
        int current = main.getResources().getColor(R.color.current_period);
        // Only the label of the current period takes the current_period colour.
        assertEquals(current, main.afternoonLabel.getCurrentTextColor());
        assertTrue(current != main.morningLabel.getCurrentTextColor());
        assertTrue(current != main.nightLabel.getCurrentTextColor());
        // Sunday, Monday (no label under gl), Tuesday, Saturday.
        assertEquals("Dom", main.todayButton.getText().toString());
        // The day after the first shows the tomorrow string instead of a weekday name.
        assertEquals(main.getString(R.string.tomorrow), main.tomorrowButton.getText().toString());
        assertEquals("Mar", main.secondDayButton.getText().toString());
        assertEquals("Sab", main.thirdDayButton.getText().toString());
    }

    @Test
    public void choosingAConcelloSavesItAndRefreshes() throws Exception {
        AppTestSupport.storeForecast();
        MainActivity main = startFromSplash();
        main.findViewById(R.id.buttonGo).performClick();
        // The chooser's intent is kept to build ConcellosActivity and to deliver its results back
        // to the main screen.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;

        ActivityController<ConcellosActivity> concellos =
                Robolectric.buildActivity(ConcellosActivity.class, chooser).setup();
        idle();
        ListView list = (ListView) concellos.get().findViewById(R.id.listConcellos);
        assertEquals(7, list.getAdapter().getCount());
        // The list must make its item views before an item can be found by its text.
        shadowOf(list).populateItems();
        shadowOf(list).clickFirstItemContainingText("Vigo");
        ShadowActivity result = shadowOf(concellos.get());
        // Picking Vigo finishes the chooser with RESULT_OK and its code in the CONCELLO extra.
        assertTrue(concellos.get().isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("36057", result.getResultIntent().getStringExtra("CONCELLO"));
        concellos.pause();

        // Back changes nothing.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves the code preference unset.
        assertNull(main.getSharedPreferences("com.lanvavex.otempo", Context.MODE_PRIVATE)
                .getString("code", null));

        // Held before the OK result because receiving it starts a refresh: the code is saved at
        // once, but the town name changes only once the held work runs.
        PausedExecutorService tasks = AppTestSupport.holdTasks();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, result.getResultIntent());
        assertEquals("36057", main.getSharedPreferences("com.lanvavex.otempo", Context.MODE_PRIVATE)
                .getString("code", null));
        AppTestSupport.finishTasks(tasks);
        assertEquals("Vigo", text(main, R.id.textConcello));
    }

    @Test
    public void refreshFetchesTheSavedZoneBehindTheLoadingView() throws Exception {
        AppTestSupport.storeForecast();
        // With a saved code and no FROMSPLASH extra, creating the activity starts a fetch for that
        // zone.
        app().getSharedPreferences("com.lanvavex.otempo", Context.MODE_PRIVATE)
                .edit().putString("code", "27028").commit();
        PausedExecutorService tasks = AppTestSupport.holdTasks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // While the fetch is held, the loading view covers the screen and the town name is hidden.
        assertEquals(View.VISIBLE, main.loadingView.getVisibility());
        assertEquals(View.GONE, main.townText.getVisibility());
        AppTestSupport.finishTasks(tasks);

        // Once it finishes, the loading animation is stopped and its animator cleared, and the
        // forecast views return.
        assertEquals(View.GONE, main.loadingView.getVisibility());
        assertNull(main.loadingAnimation.animator);
        assertEquals(View.VISIBLE, main.townText.getVisibility());
        assertEquals(View.VISIBLE, main.morningSkyIcon.getVisibility());
        assertEquals("Lugo", text(main, R.id.textConcello));
        main.database.openDatabase();
        // The fetch is expected to leave exactly one row at 3 in the database.
        assertEquals(1, main.database.queryForecasts(3).size());
        main.database.close();
    }

    @Test
    public void refreshWithoutConnectionWarnsAndTheButtonClosesTheAlert() throws Exception {
        AppTestSupport.storeForecast();
        // Disconnected before creation, so the refresh meets no connection and shows an alert
        // instead of loading.
        AppTestSupport.disconnect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertEquals(View.GONE, main.loadingView.getVisibility());
    }

    @Test
    public void eachDayButtonShowsItsRowAndCloses() throws Exception {
        AppTestSupport.storeForecast();
        MainActivity main = startFromSplash();
        Button[] buttons = {main.todayButton, main.tomorrowButton, main.secondDayButton, main.thirdDayButton};
        // The day index sets the expected rain, so each dialog must show its own day's row; for
        // the third button, day 2, that is 12 % in the morning and 32 % at night.
        for (int day = 0; day < buttons.length; day++) {
            DetailFragment detail = openDetails(main, buttons[day]);
            assertTrue(detail.getDialog().isShowing());
            assertEquals(View.VISIBLE, detail.dataTable.getVisibility());
            assertEquals((10 + day) + " %", detail.rainMorningText.getText().toString());
            assertEquals((30 + day) + " %", detail.rainNightText.getText().toString());
            assertEquals("18 km/h", detail.windMorningText.getText().toString());
            assertEquals("0 km/h", detail.windNightText.getText().toString());
            assertTrue(detail.skyAfternoonImage.getDrawable() != null);

            // Closing must detach the fragment, not just hide it, since the tag lookup has to give
            // null.
            detail.closeButton.performClick();
            idle();
            assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_options"));
        }
    }

    @Test
    public void dayDetailsAfterAFailedFetchOpenEmptyAndClose() throws Exception {
        AppTestSupport.storeForecast();
        // The stand-in has no concello 99999, so the refresh stores nothing.
        app().getSharedPreferences("com.lanvavex.otempo", Context.MODE_PRIVATE)
                .edit().putString("code", "99999").commit();
        PausedExecutorService tasks = AppTestSupport.holdTasks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.finishTasks(tasks);

        DetailFragment detail = openDetails(main, main.todayButton);
        assertTrue(detail.getDialog().isShowing());
        // Even with a forecast stored beforehand, the dialog opened after the failed fetch shows
        // empty text.
        assertEquals("", detail.rainMorningText.getText().toString());
        detail.closeButton.performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("fragment_options"));
    }

    @Test
    public void dayDetailsWithoutConnectionOfferSettingsOrCancel() throws Exception {
        AppTestSupport.storeForecast();
        MainActivity main = startFromSplash();
        // Disconnected only after the main screen is up, so only the detail dialog meets no
        // connection.
        AppTestSupport.disconnect();

        DetailFragment detail = openDetails(main, main.todayButton);
        // Without a connection the dialog hides its data table and raises an alert whose positive
        // button opens the wireless settings.
        assertEquals(View.GONE, detail.dataTable.getVisibility());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());

        detail.closeButton.performClick();
        main.secondDayButton.performClick();
        idle();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the alert and starts no activity.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
