/*
 * Checks TextFormat's durations, distances, platform labels, 12- and 24-hour times and relative
 * dates against the English resources. Each test calls config() with key/value pairs before
 * formatting, so every check runs under known settings. USE_MILE_DISTANCE switches distances
 * between metric and miles, and 12_HOURS_TIME switches the clock.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.api.DateTime;
import app.preferences.PreferenceStore;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Platform;

/** Date, time and text formatting with the app's resources (en). */
@RunWith(RobolectricTestRunner.class)
public class TextFormatTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The arguments alternate key then value; an odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static void config(String... keyValues) {
        Map<String, String> entries = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            entries.put(keyValues[i], keyValues[i + 1]);
        }
        // The instance is not kept; it is built only so that later formatting calls run under
        // these entries.
        new MainConfig(new PreferenceStore(entries));
    }

    @Test
    public void durations() {
        config();
        // 135 minutes is 2 hours 15 minutes; style 2 uses short unit names and style 3 uses the
        // long ones.
        assertEquals("2:15", TextFormat.formatMinutes(context, 135));
        assertEquals("2 h 15 min", TextFormat.formatMinutesStyled(context, 135, 2));
        assertEquals("2 hours 15 minutes", TextFormat.formatMinutesStyled(context, 135, 3));
        // whole hours leave the minutes out, zero shows minutes
        assertEquals("1 hour", TextFormat.formatMinutesStyled(context, 60, 3));
        assertEquals("0 min", TextFormat.formatMinutesStyled(context, 0, 2));
    }

    @Test
    public void distancesInMetersAndMiles() {
        config("USE_MILE_DISTANCE", "false");
        assertEquals("500 m", TextFormat.formatDistance(context, 500));
        // 1500 m gives 1.5 km with one decimal, while 12345 m is shown as whole kilometres, 12 km;
        // -1 gives an empty string.
        assertEquals("1.5 km", TextFormat.formatDistance(context, 1500));
        assertEquals("12 km", TextFormat.formatDistance(context, 12345));
        assertEquals("", TextFormat.formatDistance(context, -1));
        config(); // miles by default
        // 100 m is about 328.08 ft, shown as 328 ft; 200 m is about 0.124 mi, shown with two
        // decimals as 0.12 mi.
        assertEquals("328 ft", TextFormat.formatDistance(context, 100));
        assertEquals("0.12 mi", TextFormat.formatDistance(context, 200));
    }

    @Test
    public void platforms() {
        assertEquals("Pl. 5", TextFormat.platformLabel(context, new Platform("5", Platform.Type.PLATFORM), R.string.haf_platform_format));
        assertEquals("Gate B", TextFormat.platformLabel(context, new Platform("B", Platform.Type.GATE), R.string.haf_platform_format));
        // A platform named "---" and a null platform both give an empty label rather than "Pl.
        // ---".
        assertEquals("", TextFormat.platformLabel(context, new Platform("---", Platform.Type.PLATFORM), R.string.haf_platform_format));
        assertEquals("", TextFormat.platformLabel(context, null, R.string.haf_platform_format));
        assertEquals("Platform", TextFormat.platformType(new Platform("5", Platform.Type.PLATFORM), context));
    }

    @Test
    public void platformWithoutTypeLabelShowsItsNameOnly() {
        // A platform of type IGNORE has no type label, so only its name is shown.
        assertEquals("5", TextFormat.platformLabel(context, new Platform("5", Platform.Type.IGNORE), R.string.haf_platform_format));
    }

    @Test
    public void twelveAndTwentyFourHourClock() {
        DateTime afternoon = new DateTime(16000, 1430);
        config();
        assertEquals("14:30", TextFormat.formatTime(context, afternoon));
        config("12_HOURS_TIME", "true");
        assertEquals("2:30 PM", TextFormat.formatTime(context, afternoon));
        // On the 12-hour clock the hour has no leading zero: 905 gives 9:05 AM and 1430 gives 2:30
        // PM.
        assertEquals("9:05 AM", TextFormat.formatTime(context, new DateTime(16000, 905)));
    }

    @Test
    public void todayYesterdayTomorrow() {
        config();
        // Today's day number is read from the current clock, so the relative checks hold on any
        // run date.
        int today = new DateTime().toDayNumber();
        assertTrue(TextFormat.formatDate(context, new DateTime(today, 1200), false, TextFormat.MODE_STANDARD).startsWith("Today, "));
        assertTrue(TextFormat.formatDate(context, new DateTime(today - 1, 0), false, TextFormat.MODE_STANDARD).startsWith("Yesterday, "));
        assertTrue(TextFormat.formatDate(context, new DateTime(today + 1, 2359), false, TextFormat.MODE_STANDARD).startsWith("Tomorrow, "));
        // two days ahead and descr mode get no relative prefix
        String later = TextFormat.formatDate(context, new DateTime(today + 2, 1200), false, TextFormat.MODE_STANDARD);
        // Two days ahead gets no relative prefix, so the text must equal the one with the third
        // argument set to true.
        assertEquals(TextFormat.formatDate(context, new DateTime(today + 2, 1200), true, TextFormat.MODE_STANDARD), later);
        // Compact mode gives only day and month: day number 367 is formatted as 01.01.
        assertEquals("01.01", TextFormat.formatDate(context, DateTime.fromDays(367), true, TextFormat.MODE_COMPACT));
    }
}
