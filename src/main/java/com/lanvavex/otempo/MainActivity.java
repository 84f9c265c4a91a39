/*
 * Binds the stored forecast of row 0 to a screen of text and icon views and reloads it through
 * ForecastTask. onCreate either shows what the splash screen stored or starts a refresh. Picking a
 * concello through ConcellosActivity saves its code in preferences and refreshes again.
 * showForecast opens the database, fills every view from the stored rows, closes it and then makes
 * the forecast views visible.
 */
package com.lanvavex.otempo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavex.otempo.view.animation.ViewProxy;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the stored forecast of the saved concello and refreshes it on demand.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Matched in onActivityResult so that only the concello picker's reply is handled.
     */
    private static final int CONCELLO_REQUEST = 1;

    SharedPreferences preferences;
    String forecastUrl;
    final JsonFetcher jsonFetcher = new JsonFetcher();
    DatabaseHelper database;
    /**
     * One animator for the activity's life; every refresh starts it again on loadingView.
     */
    final LoaderTextAnimator loadingAnimation = new LoaderTextAnimator();

    TextView townText, dateText, maxTempText, minTempText;
    TextView morningLabel, afternoonLabel, nightLabel;
    ImageView morningSkyIcon, afternoonSkyIcon, nightSkyIcon;
    ImageView morningWindIcon, afternoonWindIcon, nightWindIcon;
    TextView morningRainText, afternoonRainText, nightRainText;
    TextView sunriseText, middayText, sunsetText;
    Button todayButton, tomorrowButton, secondDayButton, thirdDayButton;
    LoaderTextView loadingView;
    /** The views ForecastTask hides while it downloads. */
    View[] forecastViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("com.lanvavex.otempo", MODE_PRIVATE);
        database = new DatabaseHelper(this);

        townText = (TextView) findViewById(R.id.textConcello);
        dateText = (TextView) findViewById(R.id.textData);
        maxTempText = (TextView) findViewById(R.id.textMax);
        minTempText = (TextView) findViewById(R.id.textMin);
        morningLabel = (TextView) findViewById(R.id.labelManan);
        afternoonLabel = (TextView) findViewById(R.id.labelTarde);
        nightLabel = (TextView) findViewById(R.id.labelNoite);
        morningSkyIcon = (ImageView) findViewById(R.id.ceoManan);
        afternoonSkyIcon = (ImageView) findViewById(R.id.ceoTarde);
        nightSkyIcon = (ImageView) findViewById(R.id.ceoNoite);
        morningWindIcon = (ImageView) findViewById(R.id.ventoManan);
        afternoonWindIcon = (ImageView) findViewById(R.id.ventoTarde);
        nightWindIcon = (ImageView) findViewById(R.id.ventoNoite);
        morningRainText = (TextView) findViewById(R.id.choivaManan);
        afternoonRainText = (TextView) findViewById(R.id.choivaTarde);
        nightRainText = (TextView) findViewById(R.id.choivaNoite);
        sunriseText = (TextView) findViewById(R.id.textOrto);
        middayText = (TextView) findViewById(R.id.textMediodia);
        sunsetText = (TextView) findViewById(R.id.textOcaso);
        todayButton = (Button) findViewById(R.id.buttonHoxe);
        tomorrowButton = (Button) findViewById(R.id.buttonMana);
        secondDayButton = (Button) findViewById(R.id.buttonDia2);
        thirdDayButton = (Button) findViewById(R.id.buttonDia3);
        loadingView = (LoaderTextView) findViewById(R.id.loadingView);
        // The day buttons, the go button and loadingView are left out, so showForecast never
        // changes their visibility.
        forecastViews = new View[] {townText, dateText, maxTempText, minTempText, morningLabel,
                afternoonLabel, nightLabel, morningSkyIcon, afternoonSkyIcon, nightSkyIcon,
                morningWindIcon, afternoonWindIcon, nightWindIcon, morningRainText,
                afternoonRainText, nightRainText, sunriseText, middayText, sunsetText};

        todayButton.setOnClickListener(new FirstOptionsClickListener(this));
        tomorrowButton.setOnClickListener(new SecondOptionsClickListener(this));
        secondDayButton.setOnClickListener(new Day2OptionsClickListener(this));
        thirdDayButton.setOnClickListener(new Day3OptionsClickListener(this));
        findViewById(R.id.buttonGo).setOnClickListener(new MainGoClickListener(this));

        // The splash screen has just stored a fresh forecast.
        if (getIntent().getBooleanExtra("FROMSPLASH", false)) {
            showForecast();
        } else {
            refresh();
        }
    }

    /**
     * Downloads the saved concello's forecast when connected, else tells the user.
     */
    void refresh() {
        if (ForecastUtils.isConnected(this)) {
            // The loading view is made visible before its animation starts and before the task is
            // launched.
            loadingView.setVisibility(View.VISIBLE);
            loadingAnimation.startAnimation(loadingView);
            new ForecastTask(this).execute();
        } else {
            // Offline, only the alert is shown: nothing is retried and the screen keeps what it
            // already shows.
            new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.without_conection)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.accept, new DismissClickListener(this))
                    .create().show();
        }
    }

    void onGoClicked() {
        startActivityForResult(new Intent(this, ConcellosActivity.class), CONCELLO_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, such as pressing back, changes neither the saved code nor the screen.
        if (requestCode == CONCELLO_REQUEST && resultCode == RESULT_OK) {
            // commit() writes before it returns, so the new code is stored by the time refresh
            // runs.
            preferences.edit().putString("code", data.getStringExtra("CONCELLO")).commit();
            refresh();
        }
    }

    /**
     * Shows the stored row 0; the screen stays as it is when nothing is stored.
     */
    void showForecast() {
        // Opened here and closed on both ways out below.
        database.openDatabase();
        ArrayList<HashMap> forecasts = database.queryForecasts(0);
        if (forecasts.isEmpty()) {
            database.close();
            return;
        }
        // Only the first row of the list for id 0 is read.
        HashMap today = forecasts.get(0);
        townText.setText((String) today.get("concello"));
        dateText.setText((String) today.get("data"));
        // Values are joined as strings, so whatever type the map holds is shown with its unit.
        maxTempText.setText(today.get("tempMax") + " ºC");
        minTempText.setText(today.get("tempMin") + " ºC");
        showSky(morningSkyIcon, (String) today.get("icoCeoM"));
        showSky(afternoonSkyIcon, (String) today.get("icoCeoT"));
        showSky(nightSkyIcon, (String) today.get("icoCeoN"));
        showWind(morningWindIcon, (String) today.get("icoVentoM"));
        showWind(afternoonWindIcon, (String) today.get("icoVentoT"));
        showWind(nightWindIcon, (String) today.get("icoVentoN"));
        morningRainText.setText(today.get("pChoivaM") + " %");
        afternoonRainText.setText(today.get("pChoivaT") + " %");
        nightRainText.setText(today.get("pChoivaN") + " %");

        String orto = (String) today.get("orto");
        String mediodia = (String) today.get("mediodia");
        String ocaso = (String) today.get("ocaso");
        sunriseText.setText(orto);
        middayText.setText(mediodia);
        sunsetText.setText(ocaso);
        // Any result other than M, T or N leaves all three labels in the plain text colour.
        String period = ForecastUtils.getPeriod(orto, ocaso, mediodia);
        markPeriod(morningLabel, "M".equals(period));
        markPeriod(afternoonLabel, "T".equals(period));
        markPeriod(nightLabel, "N".equals(period));

        // Button i shows the day name of stored row i, so the array order must stay today,
        // tomorrow, day 2, day 3.
        Button[] dayButtons = {todayButton, tomorrowButton, secondDayButton, thirdDayButton};
        for (int id = 0; id < dayButtons.length; id++) {
            ArrayList<HashMap> day = database.queryForecasts(id);
            // A missing row or a null day name leaves the button's text as it was.
            String name = day.isEmpty() ? null : ForecastUtils.getDayName((String) day.get(0).get("data"));
            if (name != null) {
                dayButtons[id].setText(name);
            }
        }
        // Closed before the views are revealed, since nothing below reads the database.
        database.close();

        for (View view : forecastViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showSky(ImageView icon, String code) {
        // The drawable is looked up by name at run time, as ico followed by the sky code, so each
        // stored sky code needs a drawable of that name.
        icon.setImageResource(getResources().getIdentifier("ico" + code, "drawable", getPackageName()));
        // The sky table's description becomes the content description that accessibility services
        // read out.
        icon.setContentDescription((String) database.querySky(code).get("descricion"));
    }

    /** Turns the wind icon, which points north, to the wind's direction. */
    private void showWind(ImageView icon, String code) {
        HashMap wind = database.queryWind(code);
        // windDirections maps the wind row's direccion to a Float angle. View rotation is in
        // degrees clockwise, so the icon turns from north toward that direction.
        ViewProxy.wrap(icon).setRotation((Float) ForecastUtils.windDirections.get(wind.get("direccion")));
    }

    private void markPeriod(TextView label, boolean current) {
        // The current period's label gets the current_period colour and the others get the plain
        // text colour.
        label.setTextColor(getResources().getColor(current ? R.color.current_period : R.color.text));
    }
}
