/*
 * Base row item for one journey at a stop, viewed as either a departure or an arrival. The
 * constructor precomputes from the journey's first stop what the row binds: stop name, time,
 * platform and platform change, note, product icon, cancellation, message adapters for two mapping
 * containers, a day number and a hash key. Time views and text descriptions are lazy and are built
 * on first access from those fields. Subclasses supply update and may extend setSelected.
 */
package stationtable;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.StopTimeView;

import app.api.DateTime;
import app.api.TimedJourney;

import app.format.ProductIcon;
import app.format.TextFormat;
import app.format.TimeFormatter;

import app.journey.ui.ModelAdapter;
import app.journey.ui.WellaLinHeader;

import app.util.NullChecks;

import app.push.message.AboMessageFormatter;

import kotlin.Lazy;

import kotlin.LazyKt;

import messages.MessageMappingLoader;


public abstract class WellaLinEntry implements StationTableItem {

    public boolean selected;
    public boolean ready;
    public final TimedJourney entry;
    public final Stop stop;
    public final boolean departure;
    public final String stopName;
    public final int time;
    public final boolean platformChanged;
    public final String platform;
    public final boolean hasPlatform;
    public final Lazy arrivalTimeView;
    public final Lazy departureTimeView;
    public final boolean canceled;
    public final boolean showDescription;
    public final boolean hasIcon;
    public final Drawable icon;
    /**
     * Day number of the journey's departure time, used as the reference day when formatting times.
     */
    public final int dateKey;
    public final CharSequence note;
    public View.OnClickListener clickListener;
    public final StopDescriptionFormatter formatter;
    public final int hashKey;

    /**
     * Both descriptions are built on first access, after construction. The first passes longFormat
     * true and the second passes false; both use the entry's own departure flag.
     */
    public final Lazy departureDescription = LazyKt.lazy(() -> buildDescription(this, true));
    public final Lazy arrivalDescription = LazyKt.lazy(() -> buildDescription(this, false));

    /**
     * Builds the description in a fixed order: the departures or arrivals label, then planned and
     * realtime time relative to dateKey (spelled out when longFormat is true, short text
     * otherwise), then a cancel note if either stop event is cancelled. Location, journey,
     * platform block and platform-change note follow. Last come semicolon-separated parts for
     * journey cancellation, stop name and the two message labels.
     */
    public static final String buildDescription(WellaLinEntry e, boolean longFormat) {
        StopDescriptionFormatter formatter = e.formatter;
        TimedJourney entry = e.entry;
        boolean departure = e.departure;
        boolean canceled = e.isCanceled(entry);
        int dateKey = e.dateKey;
        boolean platformChanged = e.platformChanged;
        boolean showDescription = e.showDescription;
        ModelAdapter<?> messageAdapter = e.messageAdapter;
        ModelAdapter<?> messageIconAdapter = e.messageIconAdapter;
        Stop stop = entry.getFirstStop();
        SpannableStringBuilder builder = new SpannableStringBuilder(formatter.context.getString(departure
                ? R.string.haf_descr_stationlist_departures
                : R.string.haf_descr_stationlist_arrivals));
        TimeFormatter timeFormatter = new TimeFormatter(formatter.context);
        timeFormatter.referenceDay = dateKey;
        builder.append(" ");
        int plannedTime = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int realtimeTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        builder.append(longFormat ? timeFormatter.getTimeDescription(plannedTime, realtimeTime) : timeFormatter.formatText(plannedTime, realtimeTime));
        // This note checks both arrival and departure cancellation at the stop. The canceled field
        // checks only this entry's direction plus the journey's problem state.
        builder.append(" ").append(!stop.isArrivalCanceled() && !stop.isDepartureCanceled() ? ""
                : formatter.context.getString(R.string.haf_descr_conn_connection_canceled) + " ");
        builder.append(AboMessageFormatter.formatLocation(formatter.context, stop.getLocation(), entry)).append(": ");
        builder.append(AboMessageFormatter.formatJourney(formatter.context, entry, departure)).append(" ");
        String stopInfo = TextFormat.stopPlatformBlock(formatter.context, stop, departure);
        if (!TextUtils.isEmpty(stopInfo)) {
            builder.append(" ").append(stopInfo);
        }
        builder.append(" ")
                .append(platformChanged
                        ? formatter.context.getString(R.string.haf_descr_conn_connection_platform_changed) : "")
                .append(" ");
        builder.append(canceled
                ? new StringBuilder("; ").append(formatter.context.getString(R.string.haf_ov_rt_cancelled)).toString() : "");
        builder.append(showDescription ? new StringBuilder("; ").append(formatter.createStopName(stop, departure)).toString() : "");
        if (messageIconAdapter != null) {
            builder.append("; ").append(messageIconAdapter.getLabel());
        }
        if (messageAdapter != null) {
            builder.append("; ").append(messageAdapter.getLabel());
        }
        String description = builder.toString();
        NullChecks.throwNpeIfNull(description, "formatter.createContentD\u2026pter, messageIconAdapter)");
        return description;
    }

    public abstract void update();

    public final ModelAdapter<?> messageAdapter;
    public final boolean hasMessages;
    public final ModelAdapter<?> messageIconAdapter;
    public final boolean hasMessageIcons;

    public WellaLinEntry(StopDescriptionFormatter formatter, TimedJourney entry, boolean departure,
                             boolean selected, boolean showDescription) {
        NullChecks.throwNpeIfNullParam(formatter, "formatter");
        NullChecks.throwNpeIfNullParam(entry, "entry");
        this.formatter = formatter;
        this.entry = entry;
        this.departure = departure;
        this.selected = selected;
        this.showDescription = showDescription;

        // Journey messages and info icons come from the WellaLinJourney and WellaLinJourneyInfo
        // containers for the first stop. Each has-flag is true only when its adapter is non-empty.
        this.messageAdapter = new WellaLinHeader<>(formatter.context,
                MessageMappingLoader.getInstance(formatter.context).containers.get("WellaLinJourney"), entry.getFirstStop(), false);
        NullChecks.throwNpeIfNull(this.messageAdapter, "messageAdapter");
        this.hasMessages = this.messageAdapter.getCount() > 0;

        this.messageIconAdapter = new WellaLinHeader<>(formatter.context,
                MessageMappingLoader.getInstance(formatter.context).containers.get("WellaLinJourneyInfo"), entry.getFirstStop(), false);
        NullChecks.throwNpeIfNull(this.messageIconAdapter, "messageIconAdapter");
        this.hasMessageIcons = this.messageIconAdapter.getCount() > 0;

        Stop entryStop = entry.getFirstStop();
        NullChecks.throwNpeIfNull(entryStop, "entry.stop");
        stop = entryStop;
        String name = formatter.createStopName(stop, departure);
        NullChecks.throwNpeIfNull(name, "formatter.createStopName(stop, departure)");
        stopName = name;
        // The direction flag picks the departure or arrival values for time, platform change and
        // platform alike.
        time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        platformChanged = departure ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
        platform = TextFormat.platformLabel(formatter.context, departure ? stop.getDeparturePlatform() : stop.getArrivalPlatform(),
                de.talnolor.common.R.string.haf_descr_platform);
        hasPlatform = !TextUtils.isEmpty(platform);

        // These lambdas read dateKey only when evaluated, so they see its final value even though
        // it is assigned further down.
        departureTimeView = LazyKt.lazy(() -> new StopTimeView.UpdateInfo(WellaLinEntry.this.stop, WellaLinEntry.this.departure, true, WellaLinEntry.this.dateKey, "stationtable"));
        arrivalTimeView = LazyKt.lazy(() -> new StopTimeView.UpdateInfo(WellaLinEntry.this.stop, WellaLinEntry.this.departure, false, WellaLinEntry.this.dateKey, "stationtable"));
        note = TextFormat.formatNote(formatter.context, entry, departure);
        icon = new ProductIcon(formatter.context, entry).getDrawable();
        hasIcon = icon != null;
        ready = true;
        DateTime entryDate = entry.getDepartureTime();
        NullChecks.throwNpeIfNull(entryDate, "entry.entryDate");
        // The day key comes from the journey's departure time, even for arrival rows.
        dateKey = entryDate.toDayNumber();
        canceled = isCanceled(entry);
        String handle = entry.getHandle().toString();
        Location location = stop.getLocation();
        NullChecks.throwNpeIfNull(location, "stop.location");
        // Hash of the handle text concatenated with the stop name; handle "X" and stop "Main" hash
        // the string "XMain".
        hashKey = (handle + location.getName()).hashCode();
    }

    /**
     * Cancelled when the first stop's event in this entry's direction is cancelled, or when the
     * whole journey has problem state CANCEL.
     */
    public final boolean isCanceled(TimedJourney journey) {
        boolean stopCanceled;
        if (departure) {
            Stop journeyStop = journey.getFirstStop();
            NullChecks.throwNpeIfNull(journeyStop, "stop");
            stopCanceled = journeyStop.isDepartureCanceled();
        } else {
            Stop journeyStop = journey.getFirstStop();
            NullChecks.throwNpeIfNull(journeyStop, "stop");
            stopCanceled = journeyStop.isArrivalCanceled();
        }
        return stopCanceled || journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    /**
     * StationTableEntryList.rebuildEntries calls this on every entry, so overrides such as the
     * grouped entry's also receive the new selection.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
