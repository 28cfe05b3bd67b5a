/*
 * Wraps one Stop with the settings and helpers its list row needs, and caches the row's derived
 * texts in a SparseArray keyed by int. getTimeText picks a key for departure or arrival, realtime
 * or not, and formats the text once through getOrCompute. The cache is never cleared here, so
 * later calls return the first result.
 */
package app.journey.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.SparseArray;

import app.api.MessageSource;
import app.format.LineColors;
import app.format.TimeFormatter;

import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;

import java.util.concurrent.Callable;

public class StopWrapper {

    public final Stop stop;

    public final SparseArray<CharSequence> textCache = new SparseArray<>();

    public SpannableStringBuilder textBuffer;
    public String departureLabel;
    public String arrivalLabel;

    public Context context;

    public LineColors product;

    public boolean selected;

    public boolean showRealtime;
    public boolean showTrack;
    public boolean showPlatform;
    public boolean showCancelled;

    public ModelAdapter<? extends MessageSource> listener;
    public FilteredConnectionList<? extends MessageSource> formatter;
    public CustomListView.OnItemClickListener clickListener;
    public TimeFormatter delayFormatter;
    /** Whether the row's spoken description is the short one. */
    public boolean compactDescription;


    public StopWrapper(Context context, Stop item, LineColors jt, boolean isSelected, boolean isRealtimeEnabled, boolean isTrackEnabled, boolean isPlatformEnabled, boolean isCancelledEnabled,
                       ModelAdapter<? extends MessageSource> listener, CustomListView.OnItemClickListener clickListener, FilteredConnectionList<? extends MessageSource> formatter, TimeFormatter realtimeFormatter) {
        this(context, item, realtimeFormatter);
        this.product = jt;
        this.selected = isSelected;
        this.showRealtime = isRealtimeEnabled;
        this.showTrack = isTrackEnabled;
        this.showPlatform = isPlatformEnabled;
        this.showCancelled = isCancelledEnabled;
        this.listener = listener;
        this.clickListener = clickListener;
        this.formatter = formatter;
    }


    /**
     * Returns the cached text for key, or computes, stores and returns it. A failing computation
     * is logged and cached as an empty string, so it is not retried for that key.
     */
    public CharSequence getOrCompute(int key, Callable<CharSequence> function) {
        CharSequence obj = textCache.get(key);
        if (obj == null) {
            try {
                obj = function.call();
            } catch (Exception e) {
                Log.e("StopWrapper", "computeIfAbsent: ", e);
                obj = "";
            }

            textCache.put(key, obj);

        }
        return obj;
    }

    public CharSequence getTimeText(final boolean isDeparture, boolean isRealtimeEnabled) {
        // delayFormatter must be set, through a constructor or the public field, before any time
        // text is requested.
        if(delayFormatter == null) {
            throw new IllegalStateException("RealtimeFromatter is null");
        }
        // Each of the four combinations gets its own cache slot: arrival realtime 1, departure
        // realtime 2, departure plain 3, arrival plain 4.
        int key = 0;
        if(isDeparture) {
            key = isRealtimeEnabled ? 2:3;
        } else {
            key = isRealtimeEnabled ? 1:4;
        }
        return getOrCompute(key, new Callable<CharSequence>() {

            @Override
            public CharSequence call() {
                int sTime = isDeparture ? stop.getDepartureTime() : stop.getArrivalTime();
                int rtTime = isDeparture ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
                boolean approxDelay = isDeparture ? stop.hasDepartureApproxDelay() : stop.hasArrivalApproxDelay();
                boolean cancelled = isDeparture ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
                int delayColorId = isDeparture ? stop.getDepartureDelayColor() : stop.getArrivalDelayColor();

                // Realtime mode formats the scheduled time against the realtime time; the other
                // mode also passes the stop's generated delay for the same direction. Both modes
                // get the approximate-delay, cancelled and delay-colour values.
                Spannable spannable = isRealtimeEnabled ?
                        delayFormatter.formatRealtime(sTime, rtTime, approxDelay, cancelled, delayColorId) :
                        delayFormatter.formatWithGeneratedDelay(sTime, rtTime, approxDelay, cancelled, delayColorId, stop.getGeneratedDelay(isDeparture));
                return spannable;

            }
        });

    }

    /**
     * Sets only context, stop and formatter; the display flags stay false and the listeners null
     * until they are assigned.
     */
    public StopWrapper(Context context, Stop stop, TimeFormatter delayFormatter) {
        this.context = context;
        this.stop = stop;
        this.delayFormatter = delayFormatter;
    }


}
