/*
 * Runs the whole app once under Robolectric with native graphics, so the screen is drawn with real
 * pixels. The background work of the splash and of the main screen is held and released in turn,
 * MainActivity is built from the very intent the splash started, and the proxy server is stopped
 * before the views are read. Each period's label is printed beside its sky description, wind
 * rotation and rain text, then the decor view is drawn into a bitmap of its own size and written
 * as PNG.
 */
package com.lanvavex.otempo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import forecastproxy.ForecastProxyStub;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Robolectric hosts the app as a device would: the
 * forecast proxy stand-in is started, SplashActivity is launched from the launcher, the looper
 * runs until MainActivity is up, and the main screen is printed and saved as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The http.proxyPort system property must be set: Integer.getInteger gives null otherwise,
        // and unboxing it for start throws.
        HttpServer proxy = ForecastProxyStub.start(Integer.getInteger("http.proxyPort"));
        PausedExecutorService tasks = AppTestSupport.holdTasks();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.finishTasks(tasks);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The same executor is released again, this time for the work MainActivity started.
        AppTestSupport.finishTasks(tasks);
        proxy.stop(0);

        System.out.println("Main screen: " + main.townText.getText() + ", " + main.dateText.getText()
                + "  max " + main.maxTempText.getText() + "  min " + main.minTempText.getText());
        TextView[] labels = {main.morningLabel, main.afternoonLabel, main.nightLabel};
        // Rows line up with labels by index; the third view of each row is read as a TextView.
        View[][] parts = {{main.morningSkyIcon, main.morningWindIcon, main.morningRainText},
                {main.afternoonSkyIcon, main.afternoonWindIcon, main.afternoonRainText},
                {main.nightSkyIcon, main.nightWindIcon, main.nightRainText}};
        for (int i = 0; i < labels.length; i++) {
            System.out.println("  " + labels[i].getText() + ": " + parts[i][0].getContentDescription()
                    + ", wind turned " + parts[i][1].getRotation() + "º, rain "
                    + ((TextView) parts[i][2]).getText());
        }
        System.out.println("  orto " + main.sunriseText.getText() + ", mediodía " + main.middayText.getText()
                + ", ocaso " + main.sunsetText.getText() + "; day buttons: " + main.todayButton.getText()
                + " | " + main.tomorrowButton.getText() + " | " + main.secondDayButton.getText()
                + " | " + main.thirdDayButton.getText());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create folders.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
