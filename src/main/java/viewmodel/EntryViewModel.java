/*
 * Builds what one station board row shows from a list of journeys and the index of the row's
 * journey. The line, direction, platform, stop and icon come from that journey alone. getTimeText
 * lists times starting from it, and with groupByLine it also lists the following journeys until
 * the width is used up. Each time is formatted by formatTime, either as a clock time with an
 * optional realtime in brackets or as a countdown in minutes.
 */
package viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.api.DateTime;
import app.api.TimedJourney;
import app.format.ProductIcon;

import de.talnolor.common.R;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

/**
 * What a row of the station board shows: the first journey of its group (line, direction,
 * platform, stop) and the times of the group's journeys, as clock times or as countdown.
 */
public class EntryViewModel {

    public final Context context;
    /**
     * setJourneys keeps this non-null by replacing null with an empty list.
     */
    public List<TimedJourney> journeys = Collections.emptyList();
    public boolean isDeparture = true;
    public boolean groupByLine;
    /** Minutes until the departure instead of clock times. */
    public boolean countdown;
    public boolean showAnabstation;
    /**
     * Index of the row's own journey in journeys; an index past the end makes getJourney return
     * null, so the row shows no journey data.
     */
    public int firstJourneyIndex;
    public DateTime dateTime;
    public CharSequence messageLabel;
    public boolean announceCompactMessaging;

    public EntryViewModel(Context context) {
        this.context = context;
    }

    public void setJourneys(List<TimedJourney> journeys) {
        this.journeys = journeys != null ? journeys : Collections.<TimedJourney>emptyList();
    }

    public void setGroupByLine(boolean groupByLine) {
        this.groupByLine = groupByLine;
    }

    public TimedJourney getJourney() {
        return firstJourneyIndex < journeys.size() ? journeys.get(firstJourneyIndex) : null;
    }

    public String getPlatformText() {
        TimedJourney journey = getJourney();
        if (journey == null) {
            return null;
        }
        Stop stop = journey.getFirstStop();
        // isDeparture picks between the departure and arrival side of the first stop, here and in
        // formatTime.
        Platform platform = isDeparture ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        return platform != null ? platform.getText() : null;
    }

    public int getMaxLines() {
        return 2;
    }

    public TextUtils.TruncateAt getEllipsize() {
        return TextUtils.TruncateAt.END;
    }

    /** The stop the journey leaves (or reaches). */
    public String getAnabstation() {
        TimedJourney journey = getJourney();
        return journey != null ? journey.getFirstStop().getLocation().getName() : null;
    }

    public Bitmap getProductIcon() {
        TimedJourney journey = getJourney();
        if (journey == null) {
            return null;
        }
        // The icon is 24 dp; at density 2 this asks for a 48-pixel bitmap, since the cast
        // truncates the product.
        return new ProductIcon(context, journey).getBitmap((int) (24 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * The time of the journey, or with groupByLine those of the group's journeys from the first
     * one, as many as fit the width (all without paint).
     */
    public CharSequence getTimeText(TextPaint paint, int width) {
        StringBuilder text = new StringBuilder();
        // Without groupByLine the loop covers at most the row's own journey. An index at or past
        // the end runs the loop zero times and yields an empty text.
        int last = groupByLine ? journeys.size() : Math.min(firstJourneyIndex + 1, journeys.size());
        for (int i = firstJourneyIndex; i < last; i++) {
            String time = formatTime(journeys.get(i));
            String candidate = text.length() == 0 ? time : text + ", " + time;
            // The first time is always kept, even if it is too wide; each later time is added only
            // while the joined text fits. For example, if "10:05, 10:15" measures wider than
            // width, only "10:05" is kept. Without paint, every time in range is kept.
            if (paint != null && text.length() > 0 && paint.measureText(candidate) > width) {
                break;
            }
            text.setLength(0);
            text.append(candidate);
        }
        return text;
    }

    /** "10:05", "10:05 (10:07)" with a realtime time, or "5 min" as countdown. */
    public String formatTime(TimedJourney journey) {
        Stop stop = journey.getFirstStop();
        // Times are ints in hhmm form, as clock reads them.
        int planned = isDeparture ? stop.getDepartureTime() : stop.getArrivalTime();
        // A negative realtime counts as no realtime; the checks below use only values of 0 and
        // more.
        int realtime = isDeparture ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        if (countdown) {
            // Without a departure time on the journey, today is taken as the day.
            DateTime day = journey.getDepartureTime() != null ? journey.getDepartureTime() : new DateTime();
            DateTime at = DateTime.fromDateAndTime(day.getDay(), realtime >= 0 ? realtime : planned);
            // Whole minutes, rounded down, with past times shown as 0. For example, 270 seconds
            // ahead gives "4".
            long minutes = Math.max(0, (at.getMillis() - new DateTime().getMillis()) / 60000L);
            return minutes + " " + context.getString(R.string.haf_format_stationlist_minuten);
        }
        String text = clock(planned);
        // The bracketed realtime appears only when it exists and differs from the planned time.
        return realtime >= 0 && realtime != planned ? text + " (" + clock(realtime) + ")" : text;
    }

    public static String clock(int hhmm) {
        // The hour is taken modulo 24, so a time past midnight such as 2505 shows as "01:05".
        return String.format(Locale.ROOT, "%02d:%02d", hhmm / 100 % 24, hhmm % 100);
    }
}
