/*
 * Checks DateTime's day numbers, which start with 1 on 1 January 1980, its HHMM times with
 * rollover past 2400, its ISO text parsing and formatting, Calendar field access, fractional
 * seconds, and the rejection of a malformed hour.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateTimeTest {

    @Test
    public void dayNumbersCountFrom1980() {
        assertEquals("1980-01-01", DateTime.fromDays(1).formatDate());
        // 1980 is a leap year: 31 days of January plus 29 puts day 60 on 29 February.
        assertEquals("1980-02-29", DateTime.fromDays(60).formatDate());
        assertEquals("1980-03-01", DateTime.fromDays(61).formatDate());
        // 1980 has 366 days, so day 367 is the first day of 1981; the day before day 1 is 0.
        assertEquals("1981-01-01", DateTime.fromDays(367).formatDate());
        assertEquals(367, DateTime.parseIso("1981-01-01").toDayNumber());
        assertEquals(0, DateTime.parseIso("1979-12-31").toDayNumber());
        // Every 97th day up to 20000, some 54 years, must survive the round trip.
        for (int day = 1; day < 20000; day += 97) {
            assertEquals(day, DateTime.fromDays(day).toDayNumber());
        }
    }

    @Test
    public void hhmmTimesAndRollover() {
        DateTime dt = new DateTime(16000, 1245);
        assertEquals(16000, dt.toDayNumber());
        assertEquals(1245, dt.getTimeOfDay());
        assertEquals("12:45", dt.formatHourMinute());
        // 2400 and more roll into the next days
        DateTime late = new DateTime(100, 2530);
        // 2530 is one day plus 130, so 25:30 becomes 1:30 on day 101.
        assertEquals(101, late.toDayNumber());
        assertEquals(130, late.getTimeOfDay());
        assertEquals(dt.getMinutes() + 90, new DateTime(dt).addMinutes(90).getMinutes());
    }

    @Test
    public void isoTextAndFields() {
        DateTime dt = DateTime.parseIso("2024-03-15T08:05:30+01:00");
        // The text keeps only minutes; seconds and the offset are dropped.
        assertEquals("2024-03-15T08:05", dt.toIsoString());
        assertEquals(30, dt.getField(Calendar.SECOND));
        // Calendar.MONTH counts from 0, so March is 2.
        assertEquals(2, dt.getField(Calendar.MONTH));
        // overflowing fields are normalised: 32 January is 1 February
        assertEquals("2024-02-01", DateTime.parseIso("2024-01-01").setField(Calendar.DAY_OF_MONTH, 32).formatDate());
    }

    @Test
    public void fractionalSecondsAreAFractionOfASecond() {
        DateTime dt = DateTime.parseIso("2024-03-15T08:05:30.123456Z");
        assertEquals("2024-03-15T08:05", dt.toIsoString());
        assertEquals(123, DateTime.parseIso("2024-03-15T08:05:30.123").getField(Calendar.MILLISECOND));
        // ".5" is half a second, 500 ms, and not 5 ms.
        assertEquals(500, DateTime.parseIso("2024-03-15T08:05:30.5").getField(Calendar.MILLISECOND));
    }

    @Test(expected = RuntimeException.class)
    public void malformedHourThrows() {
        DateTime.parseIso("2024-03-15T25:00");
    }
}
