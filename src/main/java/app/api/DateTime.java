/*
 * Holds a moment as milliseconds on a local wall-clock scale (clock time plus the default zone's
 * offset) beside a cache of Calendar-style fields. Either side may be stale: setMillis invalidates
 * the fields and setField invalidates the millis, and getField or getMillis recompute the stale
 * side when read. Field writes that overflow are therefore normalised on the next read. Day
 * numbers counted from 1980 and hhmm times tie this type to the connection code, and any year
 * divisible by four is treated as a leap year.
 */
package app.api;

import app.format.TimeProvider;
import app.journey.ErrorMessages;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTime implements Serializable {
    private static final long serialVersionUID = 7012311450809735574L;

    /**
     * Days before the first of each month in a non-leap year. Each routine adds the leap day
     * itself for months after February.
     */
    public static final int[] CUMULATIVE_DAYS = new int[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304,
            334};
    /**
     * Shared by all instances and touched only under the class lock in the no-argument
     * constructor. They hold the last offset found and the clock hour (millis / 3600000) it
     * belongs to.
     */
    public static long cachedZoneOffset = 0L;
    public static long cachedHour = 0L;
    /**
     * Slots: 0 day of month, 1 month from 0, 2 year, 3 hour, 4 minute, 5 second, 6 millisecond, 7
     * day of week.
     */
    public int[] fieldValues = null;
    /**
     * fieldsValid means fieldValues holds data, and fieldsSynced means it was derived from millis
     * rather than edited by setField. millisValid means millis reflects the fields.
     */
    public boolean fieldsSynced = false;
    public boolean fieldsValid;
    public boolean millisValid;
    public long millis;

    public DateTime(int dayNumber, int timeOfDay) {
        this(fromDateAndTime(dayNumber, timeOfDay));
    }

    public static DateTime parseIso(String dateTime) {
        // Setting millis to 0 makes a date with no time part read as midnight.
        DateTime dt = new DateTime();
        dt.setMillis(0L);
        int index = dateTime.indexOf("T");
        if (index != -1) {
            String timeString = dateTime.substring(index + 1);
            String dateString = dateTime.substring(0, index);
            index = timeString.indexOf("+");
            // Anything after a '+' or '-' in the time is cut off, so a zone offset is ignored
            // rather than applied.
            if (index != -1) timeString = timeString.substring(0, index);

            index = timeString.indexOf("-");
            if (index != -1) timeString = timeString.substring(0, index);

            String[] timeSplit = ErrorMessages.split(timeString, ":");
            int hour = Integer.parseInt(timeSplit[0]);
            if (hour < 0 || hour > 23) throw new RuntimeException("ISO 8601 hour malformed");

            int minute = Integer.parseInt(timeSplit[1]);
            if (minute < 0 || minute > 59) throw new RuntimeException("ISO 8601 minute malformed");

            int second = 0;
            int msSecond = 0;
            if (timeSplit.length > 2) {
                String[] secondSplit = timeSplit[2].split("\\.");
                second = Integer.parseInt(secondSplit.length > 1 ? secondSplit[0] : timeSplit[2]);
                if (second < 0 || second > 59) throw new RuntimeException("ISO 8601 second malformed");

                // The fraction keeps only digits, padded and cut to three, so .5 gives 500 ms and
                // .123456 gives 123.
                msSecond = secondSplit.length > 1 ? Integer.parseInt((secondSplit[1].replaceAll("[^0-9]", "") + "000").substring(0, 3)) : 0;
            }

            dt.setField(Calendar.HOUR_OF_DAY, hour);
            dt.setField(Calendar.MINUTE, minute);
            dt.setField(Calendar.SECOND, second);
            dt.setField(Calendar.MILLISECOND, msSecond);
            dateTime = dateString;
        }

        String[] splitted = ErrorMessages.split(dateTime, "-");
        int year = Integer.parseInt(splitted[0]);
        int month = Integer.parseInt(splitted[1]);
        int day = Integer.parseInt(splitted[2]);
        // A year part that is not four characters long gets 2000 added, so 24 becomes 2024. The
        // day is checked only against 1 to 31, not against the month.
        if (splitted[0].length() != 4) year += 2000;

        if (year < 1000) throw new RuntimeException("ISO 8601 year malformed");
        if (month < 1 || month > 12) throw new RuntimeException("ISO 8601 month malformed");

        if (day < 1 || day > 31) throw new RuntimeException("ISO 8601 day malformed");
        dt.setField(Calendar.YEAR, year);
        dt.setField(Calendar.MONTH, month - 1);
        dt.setField(Calendar.DAY_OF_MONTH, day);
        return dt;
    }

    public static DateTime fromDateAndTime(int number, int time) {
        // time is hhmm, and whole multiples of 2400 move to later days, so day 100 with 2530 gives
        // 01:30 on day 101.
        DateTime dt = fromDays(number + time / 2400);
        dt.setField(Calendar.HOUR_OF_DAY, time % 2400 / 100);
        dt.setField(Calendar.MINUTE, time % 100);
        return dt;
    }

    // Day numbers are counted from the start of 1980
    public static DateTime fromDays(int number) {
        // Day 1 is the first day of 1980, a leap year, hence the first span of 366. Because the
        // loop test is strict, the last day of a year stays in that year.
        int days = 366;

        int year;
        for (year = 0; number > days; days = (year % 4 == 0 ? 366 : 365)) {
            ++year;
            number -= days;
        }

        // In a leap year day 60 is the 29th of February. Stepping back one lets the non-leap table
        // serve, and the check below restores the day for exactly that case.
        boolean leapyear = year % 4 == 0 && number >= 60;
        if (leapyear) --number;

        int month = 11;

        while (month > 0 && CUMULATIVE_DAYS[month] >= number) {
            --month;
        }

        int day = number;
        if (leapyear && number == 59) ++day;

        day -= CUMULATIVE_DAYS[month];
        year += 1980;
        // Built on millis 0, so the time is midnight and only the date fields are set.
        DateTime dt = new DateTime(0);
        dt.setField(Calendar.DAY_OF_MONTH, day);
        dt.setField(Calendar.MONTH, month + 1 - 1);
        dt.setField(Calendar.YEAR, year);
        return dt;
    }

    /** The day at the full hour, plus minutes (which may pass the hour). */
    public DateTime(int dayNumber, int hour, int minutes) {
        // hour * 100 is hhmm, so hours of 24 or more carry into later days before the minutes are
        // added.
        this(fromDateAndTime(dayNumber, hour * 100).addMinutes(minutes));
    }

    /** The hour of the day (0 to 23). */
    public int toHourOfDay() {
        return getField(Calendar.HOUR_OF_DAY);
    }

    /** Whether this moment comes before the other. */
    public boolean isBefore(DateTime other) {
        return getMillis() < other.getMillis();
    }

    /** The moment as a Date. */
    public Date getDate() {
        return toDate();
    }

    public DateTime addMinutes(long min) {
        // Changes and returns this instance, so a caller that needs the old value must copy it
        // first.
        this.setMillis(min * 60000L + this.getMillis());
        return this;
    }

    public final void computeFields() {
        if (fieldValues == null) {
            fieldValues = new int[8];
        }
        // Negative millis are clamped to 0 before the fields are derived.
        if (millis < 0L) {
            millis = 0L;
        }
        int minuteRest = (int) (millis / 60000L);
        // day number counted from the start of 1968
        int dayRest = (1052640 + minuteRest + 1440) / 1440;
        // For millis 0 this is 732 % 7 + 1 = 5, which is Calendar.THURSDAY.
        int dayOfWeek = dayRest % 7 + 1;
        int year = 366;

        int years;
        for (years = 0; dayRest > year; year = (years % 4 == 0 ? 366 : 365)) {
            ++years;
            dayRest -= year;
        }

        boolean leapyear = years % 4 == 0 && dayRest >= 60;
        if (leapyear) --dayRest;

        int month = 11;

        while (month > 0 && CUMULATIVE_DAYS[month] >= dayRest) {
            --month;
        }

        int day = dayRest;
        if (leapyear && dayRest == 59) ++day;

        day -= CUMULATIVE_DAYS[month];
        year = 1968 + years;
        fieldValues[2] = year;
        fieldValues[1] = month + 1 - 1;
        fieldValues[0] = day;
        fieldValues[3] = minuteRest % 1440 / 60;
        fieldValues[4] = minuteRest % 60;
        fieldValues[5] = (int) (millis % 60000L) / 1000;
        fieldValues[6] = (int) (millis % 1000L);
        fieldValues[7] = dayOfWeek;
        fieldsSynced = true;
        fieldsValid = true;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTime && ((DateTime) obj).getMillis() == this.getMillis();
    }

    public int getField(int field) {
        int index = fieldIndex(field);
        // Fields edited by setField pass through computeMillis and back, which normalises them, so
        // day 32 of month 0 reads back as day 1 of month 1. Fields never built are derived from
        // millis.
        if (fieldsValid && !fieldsSynced) {
            computeMillis();
            computeFields();
        } else if (!fieldsValid) {
            computeFields();
        }

        return fieldValues[index];
    }

    /**
     * Inverse of fromDays: (year + 3) / 4 counts the leap years since 1980 before this one, so the
     * first day of 1980 is 1. Years before 1980 give 0.
     */
    public int toDayNumber() {
        int day = getField(Calendar.DAY_OF_MONTH);
        int month = getField(Calendar.MONTH) + 1;
        int year = getField(Calendar.YEAR);
        if (year < 1980) {
            return 0;
        }

        year -= 1980;
        int anzahlTage = CUMULATIVE_DAYS[month - 1] + year * 365 + (year + 3) / 4;
        if (month > 2 && year % 4 == 0) {
            ++anzahlTage;
        }

        return anzahlTage + day;
    }

    /** The day number (from 1980) of this date: toDayNumber(). */
    public int getDay() {
        return toDayNumber();
    }

    @Override
    public int hashCode() {
        long time = getMillis();
        // Folds the 64-bit millis into 32 bits, matching equals, which compares millis.
        return (int) (time >> 32) ^ (int) time;
    }

    /**
     * Zero-pads each part, so 9:05:07 becomes "09:05" or, with seconds, "09:05:07".
     */
    public String formatTime(boolean seconds) {
        StringBuffer str = new StringBuffer();
        int hour = getField(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            str.append("0");
        }

        str.append(hour);
        str.append(":");
        int minute = getField(Calendar.MINUTE);
        if (minute < 10) {
            str.append("0");
        }

        str.append(minute);
        if (seconds) {
            str.append(":");
            int second = getField(Calendar.SECOND);
            if (second < 10) {
                str.append("0");
            }

            str.append(second);
        }

        return str.toString();
    }

    public String formatDate() {
        StringBuffer str = new StringBuffer();
        str.append(getField(Calendar.YEAR));
        str.append("-");
        int month = getField(Calendar.MONTH) + 1;
        if (month < 10) {
            str.append("0");
        }

        str.append(month);
        str.append("-");
        int day = getField(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            str.append("0");
        }

        str.append(day);
        return str.toString();
    }

    public String toIsoString() {
        // Gives yyyy-MM-ddTHH:mm, with no seconds and no zone.
        return formatDate() + "T" + formatHourMinute();
    }

    public String formatHourMinute() {
        return formatTime(false);
    }

    public Date toDate() {
        // getLocalMillis subtracts the zone offset, turning the wall-clock scale back into the
        // epoch millis that Date expects.
        return new Date(getLocalMillis());
    }

    public long getMillis() {
        if (!millisValid) {
            computeMillis();
        }

        return millis;
    }

    public long getLocalMillis() {
        return getMillis() - getZoneOffset();
    }

    /**
     * Minutes on the wall-clock scale; the comparator orders connections by differences of these.
     */
    public int getMinutes() {
        return (int) (getMillis() / 60000L);
    }

    /**
     * Uses the same hhmm form as stop times, so 14:05 gives 1405.
     */
    public int getTimeOfDay() {
        return getField(Calendar.HOUR_OF_DAY) * 100 + getField(Calendar.MINUTE);
    }

    public int getZoneOffset() {
        // Asks the default zone for its offset at the wall-clock date and time held in the fields,
        // so daylight-saving changes are followed. Seconds are left out of the time passed.
        TimeZone zone = TimeZone.getDefault();
        int iYear = getField(Calendar.YEAR);
        int iMonth = getField(Calendar.MONTH);
        int iDay = getField(Calendar.DAY_OF_MONTH);
        int iDayOfWeek = getField(Calendar.DAY_OF_WEEK);
        int iMillies = getField(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + getField(Calendar.MINUTE) * 60 * 1000;
        return zone.getOffset(GregorianCalendar.AD, iYear, iMonth, iDay, iDayOfWeek, iMillies);
    }

    @Override
    public String toString() {
        return toIsoString();
    }

    public final void computeMillis() {
        // Months outside 0 to 11 are folded into the year: month -1 of year Y becomes December of
        // Y-1, and month 12 becomes January of Y+1. Years before 1970 are raised to 1970. The same
        // 1052640 + 1440 minutes as in computeFields are taken off, so year 1970, month 0, day 1
        // gives 0.
        int dayRest = fieldValues[0];

        int years;
        int month;
        if (fieldValues[1] >= 0) {
            month = fieldValues[1] % 12 + 1;
            years = fieldValues[2] + fieldValues[1] / 12;
        } else {
            month = 12 - (-1 - fieldValues[1]) % 12;
            years = fieldValues[2] - (11 - fieldValues[1]) / 12;
        }

        if (years < 1970) {
            years = 1970;
        }

        years -= 1968;
        int days = years * 365 + (years + 3) / 4 + CUMULATIVE_DAYS[month - 1];
        if (month > 2 && years % 4 == 0) {
            ++days;
        }

        days += dayRest;
        days = days * 1440 - 1052640 - 1440;
        long minuteRest = days + (fieldValues[3] * 60 + fieldValues[4]);
        millis = minuteRest * 60000L + fieldValues[5] * 1000L + fieldValues[6];
        millisValid = true;
    }

    // Maps Calendar field constants to slots in fieldValues
    public final int fieldIndex(int field) {
        // Uses the Calendar constant values YEAR 1, MONTH 2, DAY_OF_MONTH 5, DAY_OF_WEEK 7,
        // HOUR_OF_DAY 11, MINUTE 12, SECOND 13 and MILLISECOND 14. Any other field falls to the
        // millisecond slot.
        return field == 1 ? 2 : (field == 2 ? 1 : (field == 5 ? 0 : (field == 11 ? 3 : (field == 12 ? 4 : (field
                == 13 ? 5 : (field == 14 ? 6 : (field == 7 ? 7 : 6)))))));
    }

    public DateTime setField(int field, int value) {
        // The fields are first filled from millis if needed, so the other slots keep their values.
        // The write itself is not range-checked.
        int index = fieldIndex(field);
        if (!fieldsValid) {
            computeFields();
        }

        fieldValues[index] = value;
        fieldsSynced = false;
        fieldsValid = true;
        millisValid = false;
        return this;
    }

    public DateTime setMillis(long millis) {
        this.millis = millis;
        this.fieldsSynced = false;
        this.fieldsValid = false;
        this.millisValid = true;
        return this;
    }

    public DateTime setLocalMillis(long millis) {
        // Takes epoch millis. The first setMillis lets getZoneOffset read the fields of that
        // moment, and the offset is then added, the inverse of getLocalMillis.
        this.setMillis(millis);
        this.setMillis(millis + getZoneOffset());
        return this;
    }

    public DateTime(DateTime dateTime) {
        this.fieldValues = null;
        this.fieldsSynced = false;
        this.fieldsValid = false;
        this.millisValid = true;
        this.setMillis(dateTime.getMillis());
    }

    public DateTime(Date date) {
        this.fieldValues = null;
        this.fieldsSynced = false;
        this.fieldsValid = false;
        this.millisValid = true;
        // getTimezoneOffset is in minutes west of UTC, so subtracting it adds the local offset and
        // gives the wall-clock scale.
        int tzoffset = date.getTimezoneOffset() * 60000;
        this.setMillis(date.getTime() - (long) tzoffset);
    }

    public DateTime(int minutes) {
        this.fieldValues = null;
        this.fieldsSynced = false;
        this.fieldsValid = false;
        this.millisValid = true;
        // Minutes since the start of 1970 on the wall-clock scale.
        this.setMillis((long) minutes * 60000L);
    }

    public DateTime() {
        this.fieldValues = null;
        this.fieldsSynced = false;
        this.fieldsValid = false;
        this.millisValid = true;
        // The clock reading from TimeProvider is shifted by the default zone's offset, so millis
        // and the fields read as local time.
        long clockMillis = TimeProvider.getInstance().getCurrentTimeMillis();
        long rawMillis;
        long zoneOffset;
        // the zone offset is recomputed at most once per hour
        synchronized (DateTime.class) {
        // The cache key is the hour number of a second clock reading. The lock keeps cachedHour
        // and cachedZoneOffset updated together across threads.
        if (cachedHour != (rawMillis = TimeProvider.getInstance()
                .getCurrentTimeMillis()) / 3600000L) {
            cachedHour = rawMillis / 3600000L;
            Calendar cal = TimeProvider.getInstance().getCalendarTime();
            TimeZone zone = TimeZone.getDefault();
            int iYear = cal.get(Calendar.YEAR);
            int iMonth = cal.get(Calendar.MONTH);
            int iDay = cal.get(Calendar.DAY_OF_MONTH);
            int iDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            int iMillies = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + cal.get(Calendar.MINUTE) * 60 * 1000;
            cachedZoneOffset = (long) zone.getOffset(GregorianCalendar.AD, iYear, iMonth, iDay, iDayOfWeek, iMillies);
        }
        zoneOffset = cachedZoneOffset;
        }

        rawMillis = clockMillis + zoneOffset;
        rawMillis += 0L;
        this.setMillis(rawMillis);
    }
}
