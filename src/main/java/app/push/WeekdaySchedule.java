/*
 * Holds the weekday mask and time ranges parsed by PushAboService.saveAbos and builds active
 * MineFenSubscription objects from them. parseWeekdays turns a '1'/'0' string into seven flags and
 * returns null when no string is set. TimeRange stores "24:00" as "23:59" and renders it back as
 * "24:00". It marks such a time with second 59 and moves the end to the next day when the end is
 * earlier than the start.
 */
package app.push;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.api.DateTime;
import app.api.MineFenSubscription;

import de.talnolor.data.Subscription;

public final class WeekdaySchedule {

    /**
     * This is used when no weekday string was given.
     */
    public static final boolean[] ALL_WEEKDAYS = {true, true, true, true, true, true, true};
    public String weekdayString = null;
    public List<TimeRange> timeRanges = new ArrayList<>();

    public final MineFenSubscription buildAbo(String name, boolean[] selectedWeekdays, TimeRange range) {
        MineFenSubscription abo = new MineFenSubscription();
        abo.name = name;
        abo.setSelectedWeekdays(selectedWeekdays);
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        if (range != null) {
            abo.start = range.getStartTime();
            abo.end = range.getEndTime();
        }

        return abo;
    }

    public final boolean[] parseWeekdays() {
        if (weekdayString == null) {
            return null;
        }
        boolean[] weekdays = new boolean[7];
        for (int i = 0; i < weekdayString.length(); i++) {
            // Any character other than '1' gives false. A string shorter than seven characters
            // leaves the remaining days false.
            weekdays[i] = weekdayString.charAt(i) == '1';
        }
        return weekdays;
    }

    public static class TimeRange {
        public final String startTime;
        public final String endTime;

        public TimeRange(String startTime, String endTime) {
            // Storing "24:00" as "23:59" makes the two inputs compare equal, because toString maps
            // both back to "24:00".
            this.startTime = startTime.equals("24:00") ? "23:59" : startTime;
            this.endTime = endTime.equals("24:00") ? "23:59" : endTime;
        }

        public DateTime getStartTime() {
            // The colon is removed before parsing, so "08:30" becomes 830, with day 0.
            DateTime start = DateTime.fromDateAndTime(0, Integer.parseInt(startTime.replace(":", "")));
            if (startTime.equals("23:59")) {
                start.setField(Calendar.SECOND, 59); // Represent it as 24:00
            }
            return start;
        }

        public DateTime getEndTime() {
            int startT = Integer.parseInt(startTime.replace(":", ""));
            int endT = Integer.parseInt(endTime.replace(":", ""));
            // For 22:00–06:00, 2200 > 600, so the first argument becomes 1 instead of 0.
            DateTime end = DateTime.fromDateAndTime(startT > endT ? 1 : 0, endT);
            if (endTime.equals("23:59")) {
                end.setField(Calendar.SECOND, 59); // Represent it as 24:00
            }
            return end;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }
            if (TimeRange.class != other.getClass()) {
                return false;
            }
            // Equality compares the rendered strings, so "23:59" and "24:00" ranges are equal.
            return this.toString().equals(other.toString());
        }

        @Override
        public String toString() {
            return (startTime.equals("23:59") ? "24:00" : startTime) + ";" +
                    (endTime.equals("23:59") ? "24:00" : endTime);
        }
    }
}
