package com.lanvavex.otempo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Static helpers for times, weekday labels and connectivity, plus the lookup maps.
 */
public class ForecastUtils {
	static final HashMap windDirections = new WindDirectionMap();
	static final HashMap dayNames = new DayNameMap();

    public ForecastUtils() {
    }

    /**
     * Formats the device's current time in the default time zone, e.g. "14:05".
     */
    public static String currentTime() {
        Date currDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(currDate);
    }

    /**
     * Parsing and formatting both use Europe/Madrid, so a date read as midnight keeps the same
     * weekday whatever the device's zone.
     */
    @SuppressLint("SimpleDateFormat") public static String getDayName(String date) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
        fmt.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
        Date real_date = null;
        try {
            real_date = fmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat format = new SimpleDateFormat("EEE");
        format.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
        // The key is the abbreviated weekday in the default locale; an abbreviation not in
        // DayNameMap yields null.
        return (String)dayNames.get(format.format(real_date));

    }

    /**
     * Tells in which part of the day the current time falls.
     * @param orto Start of the morning.
     * @param ocaso End of the afternoon.
     * @param mediodia End of the morning.
     * @return Morning,afternoon or night.
     */
    public static String getPeriod(String orto, String ocaso, String mediodia) {
        // All four values come from parseTime, so they share the same epoch day and compare as
        // times of day only.
        Date now = parseTime(ForecastUtils.currentTime());
        Date sunrise = parseTime(orto);
        Date midday = parseTime(mediodia);
        Date sunset = parseTime(ocaso);

        if(now.after(sunrise) && now.before(midday)) return "M";
        else if(now.after(midday) && now.before(sunset)) return "T";
        else if(now.after(sunset)) return "N";
        // Any time not strictly inside either interval, such as before sunrise or exactly on a
        // boundary, ends here as "N".
        return "N";
    }
    
    
    /**
     * Check for connectivity
     * @param activity Calling activity
     * @return true if connected, else false.
     */
    public static boolean isConnected(Activity activity) {
    	// A missing ConnectivityManager or network list counts as not connected.
    	ConnectivityManager manager = 
    			(ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
    	if (null != manager) {
	        NetworkInfo[] info = manager.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                // One network in the CONNECTED state is enough; its type is not checked.
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
        }
        return false;
    }

    /**
     * Convenience method to parse an HH:mm formatted time
     * @param timeString The time text to parse
     * @return The parsed time, or null if it could not be parsed
     */
    @SuppressLint("SimpleDateFormat") public static Date parseTime(String timeString) {
        Date tempDate = null;

        if ( null != timeString ) {

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Lenient parsing lets out-of-range values roll over, e.g. "25:00" becomes 01:00 of
            // the following day instead of failing.
            timeFormat.setLenient(true);

            try {
                tempDate = timeFormat.parse(timeString.trim());
            } catch (ParseException e) {
                /* Just swallow the error */
            }

        }

        // Null both for a null input and for text that is not HH:mm.
        return tempDate;

    }
}
