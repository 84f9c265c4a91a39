/*
 * Static helpers for Robolectric tests: a JUnit rule that runs ForecastProxyStub's HttpServer
 * around each test, a switch that marks the default network inactive, a paused executor that holds
 * AsyncTasks until the test releases them, and a seeder for four forecast rows. holdTasks is
 * called before the activity starts its task. finishTasks afterwards runs the held work and then
 * the main-thread callbacks it posted.
 */
package com.lanvavex.otempo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import forecastproxy.ForecastProxyStub;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the forecast proxy stand-in, the network switch and the task executor.
 */
final class AppTestSupport {
    /** Sunday, Monday, Tuesday and Saturday: under gl the first, third and fourth have a label. */
    static final String[] DATES = {"20/12/2026", "21/12/2026", "22/12/2026", "26/12/2026"};

    private AppTestSupport() {
    }

    /** Serves the stand-in on the port that http.proxyPort names, for one test. */
    static ExternalResource forecastProxy() {
        return new ExternalResource() {
            HttpServer server;

            @Override
            protected void before() throws Exception {
                // The port is read from the http.proxyPort system property each time the rule
                // starts.
                server = ForecastProxyStub.start(Integer.getInteger("http.proxyPort"));
            }

            @Override
            protected void after() {
                // Delay 0 stops the server without waiting for open exchanges.
                server.stop(0);
            }
        };
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void disconnect() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
    }

    /** Holds the AsyncTasks that activities start until finishTasks. */
    static PausedExecutorService holdTasks() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    static void finishTasks(PausedExecutorService executor) {
        executor.runAll();
        // Idling runs what the background work posted to the main thread, such as onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs the bundled database and stores four days: row i has rain 10+i, 20+i, 30+i % and
     * the period times 00:00 (orto), 00:01 (mediodia) and 23:59 (ocaso).
     */
    static DatabaseHelper storeForecast() throws Exception {
        DatabaseHelper database = new DatabaseHelper(app());
        database.copyDatabase();
        database.openDatabase();
        for (int i = 0; i < 4; i++) {
            // E.g. row 2 stores max 22, min 10, rain 12, 22 and 32 % and DATES[2]; the sky and
            // wind codes are the same for every row.
            database.insertForecast(i, "Ourense", String.valueOf(20 + i), String.valueOf(8 + i),
                    "101", "111", "105", "303", "305", "300", String.valueOf(10 + i),
                    String.valueOf(20 + i), String.valueOf(30 + i), DATES[i], "00:00", "23:59", "00:01");
        }
        // The returned helper is closed, so a caller opens it before querying.
        database.close();
        return database;
    }
}
