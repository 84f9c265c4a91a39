/*
 * Background task run behind the splash screen. onPreExecute empties the forecast table.
 * doInBackground builds the proxy URL from the saved "code" preference, default "15078", fetches a
 * JSON array and stores each element as a forecast row whose id is its array index. onPostExecute
 * then starts MainActivity with FROMSPLASH set and finishes the splash. The task reads and writes
 * SplashActivity's preferences, url, forecastProxy and database fields, so forecastProxy and
 * database must be set before execute.
 */
package com.lanvavex.otempo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple asynctask to load and store the forecasts while the user is looking at the
 * SplashActivity
 */
public class ForecastLoadTask extends AsyncTask<String, Void, String> {
    final SplashActivity activity;

	/**
	 * @param splashActivity The activity that shows the splash screen
	 */
	public ForecastLoadTask(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	/**
	 * Executes the fetching of forecasts asynchronously
	 */
    @Override
    protected String doInBackground(String... urls) {
    	// Runs on the worker thread, and the result is stored on the activity for other code to
    	// use.
    	activity.preferences = activity.getSharedPreferences("com.lanvavex.otempo",
                Context.MODE_PRIVATE);
    	activity.url = "http://forecast.example/proxy.php?zona=" + activity.preferences.getString("code","15078");
        // The whole response is fetched before the database is opened for writing.
        JSONArray result = activity.forecastProxy.getJsonArray(activity.url);
        try {
            // Reopened here because onPreExecute closed the connection after clearing.
            activity.database.openDatabase();
            // The loop index becomes the row id, so element 0 is the forecast shown by
            // FirstOptionsClickListener and element 1 the one shown by SecondOptionsClickListener.
            for(int i=0; i<result.length(); i++) {
                JSONObject this_prediction = result.getJSONObject(i);
                String concello = this_prediction.getString("concello");
                String tempMax = this_prediction.getString("tempMax");
                String tempMin = this_prediction.getString("tempMin");
                String icoCeoM = this_prediction.getString("icoCeoM");
                String icoCeoT = this_prediction.getString("icoCeoT");
                String icoCeoN = this_prediction.getString("icoCeoN");
                String icoVentoM = this_prediction.getString("icoVentoM");
                String icoVentoT = this_prediction.getString("icoVentoT");
                String icoVentoN = this_prediction.getString("icoVentoN");
                String pChoivaM = this_prediction.getString("pChoivaM");
                String pChoivaT = this_prediction.getString("pChoivaT");
                String pChoivaN= this_prediction.getString("pChoivaN");
                String data = this_prediction.getString("data");
                String orto = this_prediction.getString("orto");
                String ocaso = this_prediction.getString("ocaso");
                String mediodia = this_prediction.getString("mediodia");
                activity.database.insertForecast(i, concello, tempMax, tempMin, icoCeoM, icoCeoT,
                        icoCeoN, icoVentoM, icoVentoT, icoVentoN, pChoivaM, pChoivaT, pChoivaN,
                        data, orto, ocaso, mediodia);
            }
            activity.database.close();
        } catch(JSONException e) {
            e.printStackTrace();
            activity.database.close();
        }

    	// The result is not used; onPostExecute does not read it.
    	return null;
    }
    
    /**
     * Open the main activity after that's finished loading
     */
    @Override
    protected void onPostExecute(String result) {
    	// Runs on the UI thread after doInBackground returns, including after a JSON failure.
    	Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("FROMSPLASH", true);
        activity.startActivity(intent);
        activity.finish();
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing happens before the fetch, so stale rows are gone even if the fetch stores
        // nothing.
        activity.database.openDatabase();
        activity.database.clearForecasts();
        activity.database.close();
    }
}
