/*
 * Checks four small parts of the app apart from its screens: ForecastUtils period and time
 * parsing, DatabaseHelper lookups on a stored forecast, and JsonFetcher's answers for good and bad
 * URLs. Period expectations are built from the clock through inMinutes, so they hold at whatever
 * time the test runs.
 */
package com.lanvavex.otempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {
    @Rule
    public final ExternalResource forecastProxy = AppTestSupport.forecastProxy();

    /** Now plus the given minutes as H:mm; past 23:59 the lenient parser rolls to the next day. */
    private static String inMinutes(int minutes) {
        String[] now = ForecastUtils.currentTime().split(":");
        // Example: at 10:58 plus 3 gives 661 minutes, written 11:01; hours are never wrapped, so
        // 23:58 plus 3 becomes 24:01.
        int total = Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1]) + minutes;
        return String.format("%d:%02d", total / 60, total % 60);
    }

    // Arguments as the javadoc names them: start of the morning, end of the afternoon, end of the
    // morning. Wrong only in the day's first minute, when nothing is before 00:00.
    @Test
    public void periodIsMorningAfternoonOrNightAndABoundaryCountsAsNight() {
        assertEquals("M", ForecastUtils.getPeriod("00:00", inMinutes(2), inMinutes(1)));
        assertEquals("T", ForecastUtils.getPeriod("00:00", inMinutes(1), "00:00"));
        assertEquals("N", ForecastUtils.getPeriod("00:00", "00:00", "00:00"));
        // The morning ends exactly now and the afternoon a minute later, yet night is expected
        // here, not afternoon.
        assertEquals("N", ForecastUtils.getPeriod("00:00", inMinutes(1), ForecastUtils.currentTime()));
    }

    @Test
    public void timesThatAreNotHoursAndMinutesParseToNullAndLargeOnesRollOver() {
        assertNull(ForecastUtils.parseTime("tarde"));
        assertNull(ForecastUtils.parseTime(null));
        // Surrounding spaces are accepted, and 25:00 lands 86,400,000 ms after 01:00.
        assertEquals(ForecastUtils.parseTime("01:00").getTime() + 24 * 3600000L,
                ForecastUtils.parseTime(" 25:00 ").getTime());
    }

    @Test
    public void unknownNamesAndMissingRowsFindNothing() throws Exception {
        DatabaseHelper database = AppTestSupport.storeForecast();
        database.openDatabase();
        assertNull(database.findConcello("Madrid"));
        assertEquals("15078", database.findConcello("Santiago de Compostela"));
        // An index with no stored row and an unknown wind code both give an empty list, never
        // null, since isEmpty is called on the result.
        assertTrue(database.queryForecasts(7).isEmpty());
        assertTrue(database.queryWind("999").isEmpty());
        database.close();
    }

    @Test
    public void aFailedRequestGivesAnEmptyArray() {
        JsonFetcher fetcher = new JsonFetcher();
        // A known zona yields its four days; an unknown zona or another path must come back as an
        // empty array rather than an exception.
        assertEquals(4, fetcher.getJsonArray("http://forecast.example/proxy.php?zona=36038").length());
        assertEquals(0, fetcher.getJsonArray("http://forecast.example/proxy.php?zona=99999").length());
        assertEquals(0, fetcher.getJsonArray("http://forecast.example/other.php").length());
    }
}
