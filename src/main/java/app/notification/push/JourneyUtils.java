package app.notification.push;

import app.api.DateTime;
import de.talnolor.data.Journey;

/** Operation-day checks of a journey for the journey subscriptions of PushAboActions. */
public final class JourneyUtils {

    private JourneyUtils() {
    }

    /**
     * The journey runs on the calendar's weekday (its first operation days) and leaves in the
     * hour of time.
     */
    public static boolean checkFlag(Journey journey, PureJavaUtils.DayCalendar calendar, DateTime time) {
        if (journey.getAllStops().getOperationDays().size() == 0
                || !journey.getAllStops().getOperationDays().get(0).getItem().checkFlag(calendar.getWeekDay())) {
            return false;
        }
        int departure = journey.getAllStops().getStop(0).getDepartureTime();
        return departure / 100 == time.toHourOfDay();
    }
}
