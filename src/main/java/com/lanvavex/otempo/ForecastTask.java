/*
 * Refreshes the stored forecast in the three AsyncTask phases, sharing all state through fields of
 * MainActivity. On the UI thread, onPreExecute hides the forecast widgets and empties the forecast
 * table. On a worker thread, doInBackground reads the zone code from shared preferences, builds
 * the request URL, fetches a JSON array through jsonFetcher and inserts one row per array element.
 * Back on the UI thread, onPostExecute asks the activity to show the forecast, reveals the three
 * day buttons, hides the loading view and stops the loading animation.
 */
package com.lanvavex.otempo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the forecast for the saved zone and stores it in the database.
 */
public class ForecastTask extends AsyncTask<String, Void, String> {
	final MainActivity activity;

	public ForecastTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.nightLabel.setVisibility(View.GONE);
		activity.townText.setVisibility(View.GONE);
		activity.afternoonLabel.setVisibility(View.GONE);

		activity.dateText.setVisibility(View.GONE);

		activity.morningSkyIcon.setVisibility(View.GONE);
		activity.afternoonSkyIcon.setVisibility(View.GONE);
		activity.nightSkyIcon.setVisibility(View.GONE);
		activity.morningWindIcon.setVisibility(View.GONE);
		activity.afternoonWindIcon.setVisibility(View.GONE);
		activity.nightWindIcon.setVisibility(View.GONE);

		activity.morningRainText.setVisibility(View.GONE);
		activity.afternoonRainText.setVisibility(View.GONE);
		activity.nightRainText.setVisibility(View.GONE);
		activity.maxTempText.setVisibility(View.GONE);
		activity.minTempText.setVisibility(View.GONE);

		activity.sunriseText.setVisibility(View.GONE);
		activity.sunsetText.setVisibility(View.GONE);
		activity.middayText.setVisibility(View.GONE);
		activity.morningLabel.setVisibility(View.GONE);

		super.onPreExecute();

		// Old rows are deleted before the download starts, so after a complete run the table holds
		// only rows from this fetch.
		activity.database.openDatabase();
		activity.database.clearForecasts();
		activity.database.close();
	}

	@Override
	protected String doInBackground(final String... url) {
		activity.preferences = activity.getSharedPreferences("com.lanvavex.otempo",
				Context.MODE_PRIVATE);
		// When no code has been saved under "code", the default "15078" is used instead.
		activity.forecastUrl = "http://weather-proxy.example/proxy.php?zona="
				+ activity.preferences.getString("code", "15078");

		final JSONArray jsonArray = activity.jsonFetcher.getJsonArray(activity.forecastUrl);

		try {
			activity.database.openDatabase();

			// The loop index is passed as the first insert argument, so each row is keyed by its
			// array position; for example, the element at position 2 is stored with 2.
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObject = jsonArray.getJSONObject(i);

				final String concello = jsonObject.getString("concello");
				final String tempMax = jsonObject.getString("tempMax");
				final String tempMin = jsonObject.getString("tempMin");
				final String icoCeoM = jsonObject.getString("icoCeoM");
				final String icoCeoT = jsonObject.getString("icoCeoT");
				final String icoCeoN = jsonObject.getString("icoCeoN");
				final String icoVentoM = jsonObject.getString("icoVentoM");
				final String icoVentoT = jsonObject.getString("icoVentoT");
				final String icoVentoN = jsonObject.getString("icoVentoN");
				final String pChoivaM = jsonObject.getString("pChoivaM");
				final String pChoivaT = jsonObject.getString("pChoivaT");
				final String pChoivaN = jsonObject.getString("pChoivaN");

				final String fecha = jsonObject.getString("data");
				final String orto = jsonObject.getString("orto");
				final String ocaso = jsonObject.getString("ocaso");
				final String mediodia = jsonObject.getString("mediodia");

				activity.database.insertForecast(i, concello, tempMax, tempMin, icoCeoM, icoCeoT,
						icoCeoN, icoVentoM, icoVentoT, icoVentoN, pChoivaM,
						pChoivaT, pChoivaN, fecha, orto, ocaso, mediodia);
			}
			activity.database.close();
		} catch (final JSONException e) {
			e.printStackTrace();
			activity.database.close();
		}
		// The result is always null, and onPostExecute does not read it.
		return null;
	}

	@Override
	protected void onPostExecute(final String result) {
		// Runs after doInBackground returns, including after a JSONException, so it can display a
		// partly filled table.
		activity.showForecast();

		activity.todayButton.setVisibility(View.VISIBLE);

		activity.thirdDayButton.setVisibility(View.VISIBLE);
		activity.secondDayButton.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);

		activity.loadingAnimation.stop();
	}
}
