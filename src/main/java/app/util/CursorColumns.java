package app.util;

import android.database.Cursor;

import java.util.List;

import app.api.DateTime;

/**
 * Static helpers for server data: dates "yyyyMMdd", times "HHmmss" with an optional leading
 * two-digit day offset ("DDHHmmss"), durations, safe list lookups and cursor columns.
 */
public final class CursorColumns {

    private CursorColumns() {
    }

    // ---- list lookups ----

    /** The item at the index, or null when the list or index is null or the index is out of range. */
    public static <T> T getOrNull(List<? extends T> list, Integer index) {
        if (list == null || index == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getItem(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getItemAt(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T getByIndex(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findItem(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findProduct(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static <T> T findRemark(List<? extends T> list, Integer index) {
        return getOrNull(list, index);
    }

    public static int indexOrThrow(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }

    // ---- dates and times ----

    /** "yyyyMMdd" to a date at midnight. */
    public static DateTime parseDate(String date) {
        DateTime dt = new DateTime();
        dt.setMillis(0L);
        dt.setField(1, Integer.parseInt(date.substring(0, 4)));
        dt.setField(2, Integer.parseInt(date.substring(4, 6)) - 1);
        dt.setField(5, Integer.parseInt(date.substring(6, 8)));
        return dt;
    }

    public static DateTime toDateTime(String date) {
        return parseDate(date);
    }

    /**
     * "HHmmss" or "DDHHmmss" to the hhmm form of DateTime.fromDateAndTime, where every day of
     * offset adds 2400: "01013000" gives 2530.
     */
    public static int parseTime(String time) {
        int length = time.length();
        int days = length > 6 ? Integer.parseInt(time.substring(0, length - 6)) : 0;
        int hours = Integer.parseInt(time.substring(length - 6, length - 4));
        int minutes = Integer.parseInt(time.substring(length - 4, length - 2));
        return days * 2400 + hours * 100 + minutes;
    }

    public static DateTime parseDateTime(String date, String time) {
        return DateTime.fromDateAndTime(parseDate(date).toDayNumber(), parseTime(time));
    }

    /**
     * "HHmmss" or "DDHHmmss" to the ddhhmm form of durations (ConnectionUtils.toMinutes):
     * "01013000" gives 10130. Seconds are dropped.
     */
    public static int parseDuration(String duration) {
        int length = duration.length();
        int days = length > 6 ? Integer.parseInt(duration.substring(0, length - 6)) : 0;
        int hours = Integer.parseInt(duration.substring(length - 6, length - 4));
        int minutes = Integer.parseInt(duration.substring(length - 4, length - 2));
        return days * 10000 + hours * 100 + minutes;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The date as "yyyyMMdd". */
    public static String toHciDate(DateTime dateTime) {
        return dateTime.getField(1) + twoDigits(dateTime.getField(2) + 1) + twoDigits(dateTime.getField(5));
    }

    /** The time of day as "HHmmss". */
    public static String toHciTime(DateTime dateTime) {
        return twoDigits(dateTime.getField(11)) + twoDigits(dateTime.getField(12)) + twoDigits(dateTime.getField(13));
    }

    public static String formatDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String formatTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }

    public static String toDate(DateTime dateTime) {
        return toHciDate(dateTime);
    }

    public static String toTime(DateTime dateTime) {
        return toHciTime(dateTime);
    }
}
