package app.share;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;


import java.util.TimeZone;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;

import app.format.TextFormat;

import de.talnolor.data.ShareType;

/**
 * Exports a journey as a calendar event by starting an Intent with the INSERT action.
 */
public class CalendarShareAction extends ShareAction {

    /**
     * The caller specifies the journey associated with the message share.
     *
     * @param connection HCI journey with the complete trip plan
     */
    public CalendarShareAction(Connection connection) {
        super(connection);
    }

    /**
     * Adds a calendar event
     *
     * @param context       Context for the intent
     * @param beginTime     Event start time
     * @param endTime       Event end time
     * @param title         Event title
     * @param description   Event description
     * @param location      Event location
     */
    public static void addCalendarEvent(Context context, long beginTime, long endTime,
                                        String title, String description,
                                        String location) {
        // Each time is shifted by the default zone's offset at that instant. For example, at UTC+1
        // a beginTime of 3,600,000 becomes 0.
        TimeZone timeZone = TimeZone.getDefault();
        beginTime -= (long) timeZone.getOffset(beginTime);
        endTime -= (long) timeZone.getOffset(endTime);
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);

        // Times that are zero or negative after the shift, such as the 0 above, are not passed to
        // the calendar app.
        if (beginTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
        }

        if (endTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
        }
        // If no app handles ACTION_INSERT, startActivity throws ActivityNotFoundException, which
        // is not caught here.
        context.startActivity(intent);
    }

    /**
     * Inserts an event into the Android Calendar App using the event title and message as content.
     */
    @Override
    public void perform(Context context) {
        // Without a journey, no event is created and no activity is started.
        if (journey != null) {

            String title = this.title;
            String description = this.text;

            DateTime departureDateTime = DateTime.fromDateAndTime(journey.getDate().getDay(),
                    journey.getDepartureStop().getDepartureTime());
            long eventBegin = departureDateTime.getMillis();
            // The duration in minutes is converted to milliseconds. For example, 90 minutes puts
            // the end 5,400,000 ms after the begin.
            long eventEnd = eventBegin + ConnectionUtils.toMinutes(journey.getDuration()) * 60000;

            String eventLocation = journey.getDepartureStop().getLocation().getName();

            // The platform is added only when the flag is on and the formatted label is non-empty.
            // The result looks like "<station>, <platform label>".
            if (MainConfig.AppConfig.getBoolean("CALENDAR_EXPORT_DEP_LOCATION_WITH_PLATFORM", false)) {
                String depPlatform = TextFormat.platformLabel(
                        context,
                        journey.getDepartureStop().getDeparturePlatform(),
                        R.string.haf_descr_platform);
                if (!TextUtils.isEmpty(depPlatform)) {
                    eventLocation = eventLocation + ", " + depPlatform;
                }
            }
            addCalendarEvent(context, eventBegin, eventEnd, title, description, eventLocation);
        }
    }

    @Override
    public ShareType getType() {
        return ShareType.CALENDAR;
    }
}
