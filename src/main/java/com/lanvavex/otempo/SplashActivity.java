/*
 * Runs its start-up steps in a fixed order. The bundled database is copied first and the title
 * animation starts. Then either ForecastLoadTask loads the forecast or, when offline, an alert
 * hands its button to SplashDismissListener.
 */
package com.lanvavex.otempo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;

/**
 * Launcher screen: installs the bundled database and loads the forecast while its title animates.
 */
public class SplashActivity extends Activity {
    SharedPreferences preferences;
    String url;
    final JsonFetcher forecastProxy = new JsonFetcher();
    DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        database = new DatabaseHelper(this);
        try {
            // Must run before anything opens the database.
            database.copyDatabase();
        } catch (IOException e) {
            // A failed copy is only logged; the splash goes on with the animation and the
            // connection check.
            e.printStackTrace();
        }

        // The animator is not kept, so nothing here stops it.
        new LoaderTextAnimator().startAnimation((LoaderTextView) findViewById(R.id.splashTitle));

        if (ForecastUtils.isConnected(this)) {
            new ForecastLoadTask(this).execute();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.without_conection)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.accept, new SplashDismissListener(this))
                    .create().show();
        }
    }
}
