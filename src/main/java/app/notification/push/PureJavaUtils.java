package app.notification.push;

import java.util.Calendar;
import java.util.Date;

/**
 * The day calendar the operation-day lookups of PushAboActions share: set to a day, it tells that
 * day's weekday.
 */
public final class PureJavaUtils {

    /** A calendar day; weekDay counts from 0 (Monday) to 6 (Sunday), as the subscriptions' weekdays. */
    public static final class DayCalendar {
        public final Calendar calendar = Calendar.getInstance();

        /** The day with this day number (days since 1 January 1970, see DateTime.toDayNumber). */
        public void setDayNumber(int dayNumber) {
            calendar.setTimeInMillis(dayNumber * 24L * 60 * 60 * 1000);
        }

        public void setDayReference(Date date) {
            calendar.setTime(date);
        }

        public int getWeekDay() {
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        }
    }

    private static final DayCalendar CALENDAR = new DayCalendar();

    private PureJavaUtils() {
    }

    public static DayCalendar getCalendar() {
        return CALENDAR;
    }

    public static void setDayReference(Date date) {
        CALENDAR.setDayReference(date);
    }
}
