/*
 * Turns one section of a connection into the data of a stop notification. The notification holds
 * an alert time and a short and a long text. These are built from the departure data of the
 * section's first stop or the arrival data of its last stop, together with delay, cancellation and
 * realtime state. All text builders go through one time formatter that adds a delay note and, for
 * long texts, the platform. An alert is stored as one string of twelve fields joined by "#=#" and
 * read back by the string constructor, so both must keep the same field order.
 */
package notification.alert;

import android.content.Context;
import android.content.res.Resources;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.format.TextFormat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import messages.StringFormatter;

/**
 * A StopAlert contains all data needed to create a Notification text
 */

public class StopAlert {

    // [0] arrivalText (short text)
    // [1] departureText (long text)
    public String arrivalText, departureText;
    // [2] time for this alert
    public DateTime alertTime;
    // [3] whether this alert is for departure or arrival (true means departure)
    public boolean departure;
    // [4] the delay in minutes here at this stop
    public int delayMinutes;
    // [5] if the section at legIndex is a journey section
    public boolean hasFollowingLeg;
    // [6] current leg
    public int legIndex;
    // [7] if the connection will be cancelled at this leg
    public boolean cancelled;
    // [8] if the connection has realtime data
    public boolean isRealtime;
    // [9-11]
    public String reconstructionKey, journeyId;
    /**
     * Held as an int and written out by its ConnectionAlert name in field 10.
     */
    public int alertType;


    /**
     * When index is not below the section count nothing is set, leaving texts and time null, and
     * serialize then throws for the missing arrivalText.
     */
    public StopAlert(Context context, Connection c, int index, boolean departure, int delayMin,
              boolean cancelled, boolean isRealtime, boolean fetchRealtimeTime, boolean firstDeparture,
              boolean lastArrival, int alertType) {

        if (c.getSectionCount() > index) {
            JourneySection section = c.getSection(index);
            this.departure = departure;
            delayMinutes = delayMin;
            this.hasFollowingLeg = (section instanceof ExtendedJourney);
            legIndex = index;
            this.cancelled = cancelled;
            this.isRealtime = isRealtime;
            this.reconstructionKey = c.getReconstructionKey();
            this.journeyId = c.getMessageText();
            this.alertType = alertType;

            // Both text fields come from the same builder for the chosen direction and differ only
            // in fullString: arrivalText gets the short form, departureText the long one.
            if (departure) {
                alertTime = getAlertTime(c, section, true, fetchRealtimeTime);
                arrivalText = buildDepartureText(context, false, firstDeparture, c,
                        index, delayMin);
                departureText = buildDepartureText(context, true, firstDeparture, c,
                        index, delayMin);
            } else {
                alertTime = getAlertTime(c, section, false, fetchRealtimeTime);
                arrivalText = buildArrivalText(context, false, lastArrival, c,
                        index, delayMin);
                departureText = buildArrivalText(context, true, lastArrival, c,
                        index, delayMin);
            }
        }
    }

    /**
     * The realtime time wins only when it is 0 or more and withRealtime is set; otherwise the
     * scheduled time is used. The day is always the connection's departure day, whichever section
     * the stop belongs to.
     */
    public static DateTime getAlertTime(Connection c, JourneySection section, boolean isDeparture, boolean withRealtime) {
        if (isDeparture) {
            Stop stop = section.getDepartureStop();
            if (stop.getRtDepartureTime() >= 0 && withRealtime) {
                return new DateTime(c.getDepartureTime().toDayNumber(), stop.getRtDepartureTime());
            } else {
                return new DateTime(c.getDepartureTime().toDayNumber(), stop.getDepartureTime());

            }
        } else {
            Stop stop = section.getArrivalStop();
            if (stop.getRtArrivalTime() >= 0 && withRealtime) {
                return new DateTime(c.getDepartureTime().toDayNumber(), stop.getRtArrivalTime());
            } else {
                return new DateTime(c.getDepartureTime().toDayNumber(), stop.getArrivalTime());
            }
        }
    }

    public final String buildArrivalText(Context context, boolean fullString, boolean lastArrival, Connection c, int index, int arrivalDelay) {
        String timeString = "";
        String stopName;
        String nextLegName = "";
        String nextLegDestination = "";
        String nextLegTime = "";
        String nextLegStopName = "";
        String nextLegStop = "";

        ExtendedJourney nextLeg = null;

        Stop arrStop = c.getSection(index).getArrivalStop();
        timeString = buildTimeString(context, c.getDepartureTime().toDayNumber(), arrStop.getRtArrivalTime(),
                arrStop.getArrivalTime(), arrStop.hasArrivalApproxDelay(), arrStop.getArrivalPlatform(), fullString);
        stopName = arrStop.getLocation().getName();


        // Picks the first ExtendedJourney after this section, skipping other section types; if
        // none follows, all next-leg values stay empty strings.
        for (int i = index + 1; i < c.getSectionCount(); i++) {
            JourneySection leg = c.getSection(i);
            if (leg instanceof ExtendedJourney) {
                nextLeg = (ExtendedJourney) leg;
                break;
            }

        }

        if (nextLeg != null) {


            nextLegName = nextLeg.getName();
            nextLegTime = buildTimeString(context, c.getDepartureTime().toDayNumber(), nextLeg.getDepartureStop().getRtDepartureTime(),
                    nextLeg.getDepartureStop().getDepartureTime(), nextLeg.getDepartureStop().hasDepartureApproxDelay(),
                    nextLeg.getDepartureStop().getDeparturePlatform(), fullString);
            nextLegDestination = nextLeg.getDestination();

            nextLegStopName = nextLeg.getDepartureStop().getLocation().getName();
            // The different-stop note is added only when the names are not exactly equal;
            // compareTo is case-sensitive, so names differing only in case count as different.
            if (stopName.compareTo(nextLegStopName) != 0) {
                StringBuilder builder = new StringBuilder(" ");
                // The builder is seeded with a space so the formatted note starts with one.
                nextLegStop = StringFormatter.appendFormatted(context.getResources(), (R.string.haf_notification_different_stop), new Object[]{nextLegStopName}, builder);
            }
        }


        int description;
        if (lastArrival) {
            description = fullString ? R.string.haf_notification_last_arrival_long : R.string.haf_notification_last_arrival;
        } else {
            description = (fullString) ? R.string.haf_notification_arrival_long : R.string.haf_notification_arrival;
        }
        // The format arguments are positional, so their order must match the placeholders of all
        // four arrival strings.
        return context.getResources().getString(description, stopName, timeString, nextLegName, nextLegStop, nextLegTime, nextLegDestination, arrivalDelay);
    }

    public final String buildDepartureText(Context context, boolean fullString, boolean firstDeparture, Connection c, int index, int arrivalDelay) {
        String timeString = "";
        String stopName = "";
        String arrivalStop = "";
        String typeName = "";
        JourneySection leg = c.getSection(index);

        Stop depStop = leg.getDepartureStop();
        timeString = buildTimeString(context, c.getDepartureTime().toDayNumber(), depStop.getRtDepartureTime(),
                depStop.getDepartureTime(), depStop.hasDepartureApproxDelay(), depStop.getDeparturePlatform(), fullString);
        typeName = TextFormat.typeName(context, leg);

        stopName = depStop.getLocation().getName();
        // This is the connection's final arrival stop, not the end of the current section.
        arrivalStop = c.getArrivalStop().getLocation().getName();
        int description;
        if (firstDeparture) {
            // A first departure on an IndividualSection uses its own string for both the short and
            // the long text.
            if (leg instanceof IndividualSection)
                description = R.string.haf_notification_first_departure_iv;
            else if (fullString)
                description = R.string.haf_notification_first_departure_long;
            else
                description = R.string.haf_notification_departure;
        } else {
            if (fullString) description = R.string.haf_notification_departure_long;
            else description = R.string.haf_notification_departure;
        }
        // Positional arguments: type name, stop, time, delay, final stop, in the order the
        // departure strings expect.
        return context.getResources().getString(description, typeName, stopName, timeString, arrivalDelay, arrivalStop);

    }

    /**
     * Starts from the scheduled time formatted as hour and minute; a delay note is built only when
     * both the realtime and scheduled times are 0 or more, so a negative realtime value leaves
     * just the scheduled time.
     */
    public final String buildTimeString(Context context, int dayNumber, int rtTime, int scheduledTime,
                                   boolean runtimeIsDelay, Platform platform, boolean addPlatform) {
        String timeString = "";
        String delay = "";

        timeString = new DateTime(dayNumber, scheduledTime).formatHourMinute();
        MainConfig.current.getOptions();

        if (rtTime >= 0 && scheduledTime >= 0) {
            int diffMinutes = ConnectionUtils.minutesBetween(rtTime, scheduledTime);
            // With rtTime equal to scheduledTime the difference is 0, so the prefix is dropped
            // even when the stop flags an approximate delay, yet the positive format below still
            // appends the 0.
            runtimeIsDelay = runtimeIsDelay && diffMinutes != 0;
            Resources resources = context.getResources();
            delay = runtimeIsDelay ? resources.getString(R.string.haf_delay_circa) : "";
            // Zero and positive differences use the positive format; a negative one shows its
            // absolute value, so -3 is passed as 3 to the negative format.
            if (diffMinutes >= 0) {
                delay = StringFormatter.appendFormatted(resources, (R.string.haf_delay_format_positive), new Object[]{diffMinutes}, new StringBuilder(delay));
            } else {
                delay = StringFormatter.appendFormatted(resources, (R.string.haf_delay_format_negative), new Object[]{-diffMinutes}, new StringBuilder(delay));
            }

        }

        if (delay.length() > 0) {
            timeString = timeString + " " + delay;
        }

        // Callers pass fullString here, so only long texts show the platform, and an empty label
        // adds nothing.
        if (addPlatform) {
            String platformDescription = TextFormat.platformLabel(context, platform, de.talnolor.android.R.string.haf_descr_platform);
            if (platformDescription.length() > 0) {
                timeString = timeString + ", " + platformDescription;
            }
        }
        return timeString;
    }



    /**
     * Fields are written in the order the string constructor reads them; a null arrivalText
     * throws, while other null text fields are appended by StringBuilder as the text "null".
     */
    public String serialize() {

        String[] data = new String[12];

        if (arrivalText != null)
            data[0] = arrivalText;
        else
            throw new IllegalArgumentException("name was null! StopNotificationManager cannot store alert without name!");

        data[1] = departureText;
        // alertTime must be set here; it goes out in ISO form for DateTime.parseIso to read back.
        data[2] = alertTime.toIsoString();              // legTime
        data[3] = (departure) ? "1" : "0";         // departure
        data[4] = String.valueOf(delayMinutes);       // delay
        data[5] = (hasFollowingLeg) ? "1" : "0";  // hasNextLeg
        data[6] = String.valueOf(legIndex);           // legIndex
        data[7] = (cancelled) ? "1" : "0";        // legCancelled
        data[8] = (isRealtime) ? "1" : "0";        // realtime
        data[9] = reconstructionKey;
        data[10] = de.talnolor.notification.data.ConnectionAlert.nameOf(alertType);
        data[11] = journeyId;

        String s = "";

        for (String part : data) {
            if (s.length() > 0)
                s = s + "#=#";
            s = new StringBuilder(s).append(part).toString();
        }
        return s;
    }

    /**
     * Reads as many fields as the split yields, so a shorter string leaves later fields at their
     * defaults and entries past the twelfth are ignored. String.split also drops trailing empty
     * fields, so an empty journeyId at the end is read back as null.
     */
    public StopAlert(String s) {
        String[] field = s.split("#=#");

        for (int i = 0; i < field.length; i++) {
            switch (i) {
                case 0:
                    arrivalText = field[0];
                    break;
                case 1:
                    departureText = field[1];
                    break;
                case 2:
                    alertTime = DateTime.parseIso(field[2]);
                    break;
                case 3:
                    departure = "1".equals(field[3]);
                    break;
                case 4:
                    delayMinutes = Integer.parseInt(field[4]);
                    break;
                case 5:
                    hasFollowingLeg = "1".equals(field[5]);
                    break;
                case 6:
                    legIndex = Integer.parseInt(field[6]);
                    break;
                case 7:
                    cancelled = "1".equals(field[7]);
                    break;
                case 8:
                    isRealtime = "1".equals(field[8]);
                    break;
                case 9:
                    reconstructionKey = field[9];
                    break;
                case 10:
                    // Reverses the ConnectionAlert.nameOf used in serialize to get the int type
                    // back.
                    alertType = de.talnolor.notification.data.ConnectionAlert.valueOf(field[10]);
                    break;
                case 11:
                    journeyId = field[11];
                    break;
            }
        }
    }

}
