/*
 * Renders one stop of a journey as a grid row: a line graphic, arrival and departure times, the
 * stop name with icons, platform labels, a cancellation label, an additional-stop marker, a
 * message list and a button. Callers set public flags such as showBottomDivider and
 * aboButtonVisible first, then call a setStop overload. The two long overloads wrap their
 * arguments in a StopWrapper and end in setStop(StopWrapper), which does all the binding. That
 * method also writes adjusted flags, platform labels and the accessibility text back into the
 * wrapper, so the same wrapper carries those results into later calls.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;

import app.api.MessageSource;

import app.format.LineColors;
import app.format.TextFormat;
import app.format.TimeFormatter;
import app.format.ViewUtils;

import app.journey.ui.FilteredConnectionList;
import app.journey.ui.StyledLabelAdapter;
import app.journey.ui.ModelAdapter;
import app.journey.ui.StopWrapper;

public class StopLineView extends GridLayout {
    public PerlView perlView;
    public StopTimeView arrivalTimeView;
    public StopTimeView departureTimeView;
    public TextViewWithIcons stopNameView;
    public TextView arrivalPlatformView;
    public TextView departurePlatformView;
    public TextView cancelView;
    public TextView additionalStopView;
    public CustomListView lowerMessageList;
    public View aboButton;

    public StopWrapper stopData;
    public boolean aboButtonVisible;
    public boolean showBottomDivider = false;

    /**
     * Holds the value taken from ViewUtils.visibilityValues at construction; setStop shows the
     * start segment of the bottom divider only when it equals 0.
     */
    public int dividerStartMode;

    /**
     * Text colours the platform views had right after inflation, kept so setStop can restore them
     * after the changed-platform colour was applied.
     */
    private ColorStateList defaultArrivalPlatformColors;
    private ColorStateList defaultDeparturePlatformColors;

    public StopLineView(Context context, AttributeSet set) {
        super(context, set);
        setUseDefaultMargins(false);

        // The layout is attached to this grid, so its views become children here and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stop_line, this, true);

        perlView = findViewById(R.id.perl);
        arrivalTimeView = findViewById(de.talnolor.common.R.id.stoptime_arrival);
        departureTimeView = findViewById(de.talnolor.common.R.id.stoptime_departure);
        stopNameView = findViewById(de.talnolor.common.R.id.text_stop_name);
        arrivalPlatformView = findViewById(de.talnolor.common.R.id.text_platform_arrival);
        departurePlatformView = findViewById(de.talnolor.common.R.id.text_platform_departure);
        cancelView = findViewById(de.talnolor.common.R.id.text_stop_cancel);
        additionalStopView = findViewById(de.talnolor.common.R.id.text_stop_additional);
        lowerMessageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        aboButton = findViewById(de.talnolor.common.R.id.button_journey_location_abo);
        defaultArrivalPlatformColors = arrivalPlatformView.getTextColors();
        defaultDeparturePlatformColors = departurePlatformView.getTextColors();

        // Only the clickable attribute is read from the XML attributes; when the layout does not
        // set it the row defaults to clickable, unlike a plain View.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(set, new int[]{
                android.R.attr.clickable,
        }, 0, 0);
        try {
            setClickable(a.getBoolean(0, true));
        } finally {
            a.recycle();
        }

        // Resolved through the context theme with 2 as the default; the integer is used as an
        // index into ViewUtils.visibilityValues, so it must lie within that array.
        a = getContext().obtainStyledAttributes(new int[]{de.talnolor.R.attr.perlDividerStartVisibility});
        dividerStartMode = ViewUtils.visibilityValues[a.getInteger(0, 2)];
        a.recycle();
    }

    /**
     * Only stores the flag; the divider views change on the next setStop call.
     */
    public void setShowBottomDivider(boolean visible) {
        showBottomDivider = visible;
    }

    /**
     * Same as the longer overload, with showCancelled passed as false.
     */
    public final void setStop(Stop stop, LineColors lineColors, boolean selected, boolean showRealtime, boolean showTrack, TimeFormatter formatter, boolean showPlatform, ModelAdapter<? extends MessageSource> listener, CustomListView.OnItemClickListener clickListener, FilteredConnectionList<? extends MessageSource> connectionAdapter) {
        setStop(stop, lineColors, selected, showRealtime, showTrack, formatter, showPlatform, false, listener, clickListener, connectionAdapter);
    }

    public final void setStop(Stop stop, LineColors lineColors, boolean selected, boolean showRealtime, boolean showTrack, TimeFormatter formatter, boolean showPlatform, boolean showCancelled, ModelAdapter<? extends MessageSource> listener, CustomListView.OnItemClickListener clickListener, FilteredConnectionList<? extends MessageSource> connectionAdapter) {
        // The formatter goes last to the StopWrapper constructor, after the adapters.
        setStop(new StopWrapper(getContext(), stop, lineColors, selected, showRealtime, showTrack, showPlatform, showCancelled, listener, clickListener, connectionAdapter, formatter));
    }

    public final void setStop(StopWrapper data) {
        stopData = data;

        // findViewById returns null when the inflated layout has no such view, so the message
        // list, like the cancel label below, is checked before use.
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(stopData.listener);
            lowerMessageList.setOnItemClickListener(stopData.clickListener);
        }

        perlView.setColor(stopData.product.getColor());
        perlView.setLineStyle(stopData.product.getLineStyle());

        // These checks run before the hide-time flags below clear selected or showRealtime, so a
        // hidden arrival or departure time does not by itself remove the upper or lower segment of
        // the line.
        if (!stopData.showTrack && !stopData.selected) {
            perlView.setUpperLineStyle(TalnolorDataTypes.LineStyle.NONE);
        }
        if (!stopData.showTrack && !stopData.showRealtime) {
            perlView.setLowerLineStyle(TalnolorDataTypes.LineStyle.NONE);
        }

        // From here on selected controls the arrival time column and showRealtime the departure
        // one; clearing them in the wrapper also hides that side's platform label and drops its
        // block from an accessibility text built later in this call.
        if (stopData.stop.isArrivalHideTime()) {
            stopData.selected = false;
        }

        if (stopData.stop.isDepartureHideTime()) {
            stopData.showRealtime = false;
        }

        // With this config flag, a stop whose planned times, real-time times and cancellation
        // states agree for arrival and departure shows only the arrival time; e.g. identical times
        // with both columns on leaves the departure column hidden. The times are compared with ==.
        if (MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false)) {
            if ((stopData.stop.getArrivalTime() == stopData.stop.getDepartureTime())
                    && (stopData.stop.getRtArrivalTime() == stopData.stop.getRtDepartureTime())
                    && (stopData.stop.isArrivalCanceled() == stopData.stop.isDepartureCanceled())
                    && stopData.selected && stopData.showRealtime) {
                stopData.showRealtime = false;
            }
        }

        ViewUtils.setVisible(findViewById(R.id.divider_bottom), showBottomDivider);
        // The start segment needs both the bottom divider and a dividerStartMode of 0.
        ViewUtils.setVisible(findViewById(R.id.divider_bottom_start), showBottomDivider && (dividerStartMode == 0));

        final boolean arrivalTimeVisible = stopData.selected;
        ViewUtils.setVisible(arrivalTimeView, arrivalTimeVisible);
        if (arrivalTimeVisible) {
            // StopTimeView.setStop fills the wrapper's delayFormatter from the view's own
            // formatter when it is still null, then renders the text.
            arrivalTimeView.setStop(stopData, false);
        }

        final boolean departureTimeVisible = stopData.showRealtime;
        ViewUtils.setVisible(departureTimeView, departureTimeVisible);
        if (departureTimeVisible) {
            departureTimeView.setStop(stopData, true);
        }
        stopNameView.setText(new SpannableStringBuilder(stopData.stop.getLocation().getName()));
        // A non-null formatter is cast to StyledLabelAdapter, so it must be one; its colors list
        // supplies the icon resources, while no formatter clears the icons with an empty list.
        stopNameView.setIconsByResIds(stopData.formatter != null
                ? ((StyledLabelAdapter) stopData.formatter).colors
                : new ArrayList<>());

        if (cancelView != null) {
            // The label is hidden when platforms are shown or when any visible time is not
            // cancelled. It appears otherwise, e.g. with showPlatform false and every visible time
            // cancelled, and also when neither time is visible.
            if (stopData.showPlatform || (departureTimeVisible && !stopData.stop.isDepartureCanceled()) || (arrivalTimeVisible && !stopData.stop.isArrivalCanceled())) {
                cancelView.setVisibility(GONE);
            } else {
                cancelView.setText(getContext().getResources().getString(de.talnolor.common.R.string.haf_stop_cancelled));
                cancelView.setVisibility(VISIBLE);
            }
        }

        ViewUtils.setVisible(additionalStopView, stopData.stop.isAdditionalStop());

        // Platform labels are computed once per wrapper and reused on later calls with the same
        // wrapper.
        if (stopData.arrivalLabel == null) {
            stopData.arrivalLabel = TextFormat.platformLabel(stopData.context, stopData.stop.getArrivalPlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        final String arrivalLabel = stopData.arrivalLabel;

        if (stopData.departureLabel == null) {
            stopData.departureLabel = TextFormat.platformLabel(stopData.context, stopData.stop.getDeparturePlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        final String departureLabel = stopData.departureLabel;
        // When both times are shown and the labels match, only the departure platform is shown;
        // e.g. equal labels with both columns visible hides the arrival label. An empty label
        // hides its view in either case.
        final boolean samePlatform = departureLabel.equals(arrivalLabel)
                && (arrivalTimeVisible && departureTimeVisible);

        final boolean arrivalPlatformVisible = (arrivalTimeVisible && !samePlatform && !"".equals(arrivalLabel));
        ViewUtils.setVisible(arrivalPlatformView, arrivalPlatformVisible);
        if (arrivalPlatformVisible) {
            arrivalPlatformView.setText(arrivalLabel);
            // A platform change switches to the changed-platform colour; otherwise the saved
            // default colours are put back, so a change shown by an earlier call does not linger.
            if (stopData.stop.hasArrivalPlatformChange()) {
                arrivalPlatformView.setTextColor(getContext().getColor(R.color.haf_platform_changed));
            } else {
                arrivalPlatformView.setTextColor(defaultArrivalPlatformColors);
            }
        }

        final boolean departurePlatformVisible = (departureTimeVisible && !"".equals(departureLabel));
        ViewUtils.setVisible(departurePlatformView, departurePlatformVisible);
        if (departurePlatformVisible) {
            departurePlatformView.setText(departureLabel);
            if (stopData.stop.hasDeparturePlatformChange()) {
                departurePlatformView.setTextColor(getContext().getColor(R.color.haf_platform_changed));
            } else {
                departurePlatformView.setTextColor(defaultDeparturePlatformColors);
            }
        }

        // aboButtonVisible must be set before this call to take effect.
        ViewUtils.setVisible(aboButton, aboButtonVisible);

        // Build the accessibility description once and cache it in the stop data
        if (stopData.textBuffer == null) {
            // The cache is not cleared here, so flags changed after the first call on a wrapper
            // leave its description as it was; it does reflect the adjustments made earlier in
            // this call.
            Context context = stopData.context;
            Stop stop = stopData.stop;
            boolean arrival = stopData.selected;
            boolean departure = stopData.showRealtime;
            boolean compact = stopData.compactDescription;
            Resources resources = context.getResources();
            // A fresh TimeFormatter from the context formats the spoken times, not the wrapper's
            // formatter.
            TimeFormatter timeFormatter = new TimeFormatter(context);
            // Location type 1 gets the stop-name prefix block; other types get the bare name only
            // in compact mode, so in full mode their name is not spoken.
            boolean isStation = stop.getLocation().getType() == 1;
            String description = "";
            if (isStation && !compact) {
                description = description + resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " ");
            }
            boolean departureCancelAnnounced = false;
            boolean arrivalCancelAnnounced = false;
            // Compact mode speaks a single time: the arrival time when selected is true, otherwise
            // the departure time, then at most one cancellation phrase, with departure
            // cancellation checked first. The two compact branches exclude each other through
            // isStation.
            if (isStation && compact) {
                description = description
                        + resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " ")
                        + resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start) + " "
                        + timeFormatter.getTimeDescription(arrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        arrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime());
                if (stop.isDepartureCanceled()) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    departureCancelAnnounced = true;
                } else if (stop.isArrivalCanceled()) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    arrivalCancelAnnounced = true;
                }
            }
            if (!isStation && compact) {
                description = description + stop.getLocation().getName() + ", "
                        + resources.getString(arrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start) + " "
                        + timeFormatter.getTimeDescription(arrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        arrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime());
                if (stop.isDepartureCanceled() && !departureCancelAnnounced) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    departureCancelAnnounced = true;
                } else if (stop.isArrivalCanceled() && !arrivalCancelAnnounced) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    arrivalCancelAnnounced = true;
                }
            }
            // Full mode speaks an arrival block and a departure block, each with its time, a
            // cancellation phrase for that direction and the platform block; the platform-changed
            // phrase follows either block when either platform changed.
            if (arrival && !compact) {
                description = description + " "
                        + resources.getString(de.talnolor.common.R.string.haf_descr_stop_arrival_time_block,
                        timeFormatter.getTimeDescription(stop.getArrivalTime(), stop.getRtArrivalTime())) + " ";
                if (stop.isArrivalCanceled() && !arrivalCancelAnnounced) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                }
                String platformDescription = TextFormat.stopPlatformBlock(context, stop, false);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasArrivalPlatformChange() || stop.hasDeparturePlatformChange()) {
                        description = description + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed);
                    }
                }
            }
            if (departure && !compact) {
                description = description + " "
                        + resources.getString(de.talnolor.common.R.string.haf_descr_conn_start_time_block,
                        timeFormatter.getTimeDescription(stop.getDepartureTime(), stop.getRtDepartureTime())) + " ";
                if (stop.isDepartureCanceled() && !departureCancelAnnounced) {
                    description = description + " " + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                }
                String platformDescription = TextFormat.stopPlatformBlock(context, stop, true);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasArrivalPlatformChange() || stop.hasDeparturePlatformChange()) {
                        description = description + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed);
                    }
                }
            }
            // The cached text is the description and a line break, then the formatter's
            // descriptions and a line break when a formatter is set, then the message adapter's
            // label.
            SpannableStringBuilder builder = stopData.textBuffer = new SpannableStringBuilder(description).append("\n");
            if (stopData.formatter != null) {
                builder.append(((StyledLabelAdapter) stopData.formatter).descriptions).append("\n");
            }
            if (stopData.listener != null) {
                stopData.textBuffer.append(stopData.listener.getLabel());
            }
        }
        setContentDescription(stopData.textBuffer);
    }
}
