/*
 * Shows the arrival or departure time of a stop held in a StopWrapper, optionally as a countdown,
 * and can size itself to the widest text that time could take. The setStop, setUpdate and mode
 * setters store state and then call updateText. updateText sets the text and accessibility
 * description and, outside the constructor, drops the cached width and forces a fresh measure.
 * onMeasure refills cachedWidth from sample times so the column width stays fixed as the time
 * changes.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Stop;

import app.format.TimeFormatter;
import format.TimeFormatters;

import app.journey.ui.StopWrapper;
import app.journey.ui.TimeTextTask;

/**
 * Displays time of a StopWrapper
 */
public class StopTimeView extends AppCompatTextView {
    public WrapContentWidthMode wrapContentWidth = WrapContentWidthMode.NORMAL;
    public boolean countdown;
    public boolean departure;
    public boolean contentDescriptionDisabled;

    /**
     * Built from the XML attributes and left null when the view is created without them; setUpdate
     * and setCountdownMode write its offset and label.
     */
    public TimeFormatter timeFormatter;

    // Cached measured text width
    public int cachedWidth = 0;

    // Set while the constructor applies the attributes, to skip re-measuring
    public boolean measuring = false;

    public StopWrapper stopData;

    public StopTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes the view keeps NORMAL width mode and no formatter.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.StopTimeView, 0, 0);

        try {
            // While set, updateText skips its forced measure; finally resets it and recycles the
            // array even when an invalid mode throws.
            measuring = true;
            // The attribute value is matched against each mode's id; any value other than 0, 1 or
            // 2 throws.
            int wrapContentWidth = typedArray.getInteger(R.styleable.StopTimeView_wrapContentWidth, WrapContentWidthMode.NORMAL.ordinal());

            boolean found = false;
            for (WrapContentWidthMode mode : WrapContentWidthMode.values()) {
                if (mode.id == wrapContentWidth) {
                    setWrapContentWidth(mode);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Invalid WrapContentWidth! ID was " + wrapContentWidth);
            }

            timeFormatter = TimeFormatters.fromAttributes(getContext(), typedArray);
            this.contentDescriptionDisabled = typedArray.getBoolean(R.styleable.StopTimeView_contentDescriptionDisabled, false);
        } finally {
            measuring = false;
            typedArray.recycle();
        }
    }

    public final int measureTextWidth(Spannable spannable) {
        // A 10000-pixel layout width keeps the text from wrapping, so each line keeps its natural
        // width; the widest line, truncated to int, is returned.
        StaticLayout layout = new StaticLayout(spannable,
                getPaint(), 10000, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float textWidth = 0.0f;
        for (int l = 0; l < layout.getLineCount(); l++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(l));
        }
        return (int) textWidth;
    }

    public final void updateText() {
        if (stopData == null) {
            return;
        }
        setText(stopData.getTimeText(departure, countdown));

        // Passing 0 for both specs measures UNSPECIFIED, which runs onMeasure and refills
        // cachedWidth for the new text.
        if (!measuring) {
            // Invalidate cached width to allow new measuring.
            cachedWidth = 0;
            measure(0, 0);
        }
        if (contentDescriptionDisabled) {
            setContentDescription(null);
        } else {
            // With descriptions enabled the wrapper must already hold a delayFormatter, which
            // setStop(StopWrapper, boolean) fills in.
            if (stopData.delayFormatter == null) {
                throw new IllegalStateException("RealtimeFromatter is null");
            }
            // One of four keys is picked per combination: 6 departure countdown, 7 departure, 5
            // arrival countdown, 8 arrival.
            setContentDescription(stopData.getOrCompute((departure ? (countdown ? 6 : 7) : (countdown ? 5 : 8)), new TimeTextTask(stopData, departure, countdown)));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Do not wrap content if no Stop was set or wrap content is disabled
        if (stopData == null ||
                wrapContentWidth == WrapContentWidthMode.NORMAL)
            return;

        // Let TextView handle fixed sizes itself
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
            return;

        // Skip the expensive measuring when the width is already cached.
        if (cachedWidth <= 0) {
            // Test time to use based on default texts, so the longest possible time
            // (considering default texts) is displayed independently of the user's
            // language
            int start = (getResources().getString(R.string.haf_time_pm).length() <
                    getResources().getString(R.string.haf_time_am).length())
                    ? 1000
                    : 2300; // 23:00
            // E.g. when the pm string is not shorter, start is 2300 and end 2400; when it is
            // shorter, start is 1000 and end 1100.
            int end = start + 100; // 1 hour

            // Only MAX_APPROX_REAL_TIME measures with the delay flag on; the plain and the
            // real-time forms are both measured and the wider one is kept.
            boolean containsDelay = wrapContentWidth == WrapContentWidthMode.MAX_APPROX_REAL_TIME;
            cachedWidth = measureTextWidth(timeFormatter.formatTime(
                    start, end, containsDelay, false, 0, stopData.stop.getGeneratedDelay(departure)));

            // Include real time text
            Spannable realTimeText = timeFormatter.formatTime(
                    start, end, containsDelay, true, 0, stopData.stop.getGeneratedDelay(departure));

            cachedWidth = Math.max(cachedWidth, measureTextWidth(realTimeText));

            if (countdown) {
                // Test if some countdown times can be longer than a time
                final int maxCountdown = MainConfig.instance.properties.getInt("MAX_COUNTDOWN_TIME", 20);
                int countdownWidth;

                Spannable longestCountdown = timeFormatter.formatCountdown(0, true, true);
                countdownWidth = measureTextWidth(longestCountdown);
                cachedWidth = Math.max(cachedWidth, countdownWidth);

                longestCountdown = timeFormatter.formatCountdown(maxCountdown, true, true);
                countdownWidth = measureTextWidth(longestCountdown);
                cachedWidth = Math.max(cachedWidth, countdownWidth);

                longestCountdown = timeFormatter.formatCountdown(-maxCountdown, true, true);
                countdownWidth = measureTextWidth(longestCountdown);
                cachedWidth = Math.max(cachedWidth, countdownWidth);
            }
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Padding is added outside the cache, so it needs no re-measure; e.g. 120 cached plus 8
        // and 8 padding gives 136, raised to the suggested minimum if that is larger. An AT_MOST
        // size does not cap this width, and TextView's measured height is kept.
        int contentWidth = cachedWidth + paddingLeft;
        int finalWidth = contentWidth + paddingRight;
        finalWidth = Math.max(finalWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(finalWidth, getMeasuredHeight());
    }

    /**
     * The offset is written only when countdown is switched on; switching it off leaves the
     * previous offset on the formatter.
     */
    public void setCountdownMode(boolean countdownMode, int departureTimeOffset) {
        countdown = countdownMode;
        if (countdown) {
            timeFormatter.timeOffset = departureTimeOffset;
        }
        updateText();
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
        updateText();
    }

    public void setStop(Stop stop, boolean departure) {
        stopData = new StopWrapper(getContext(), stop, timeFormatter);
        this.departure = departure;
        updateText();
    }

    /**
     * A null update is ignored; otherwise the stop gets a new wrapper and the offset and real-time
     * label go onto this view's formatter.
     */
    public void setUpdate(UpdateInfo update) {
        if (update != null) {
            stopData = new StopWrapper(getContext(), update.stop, timeFormatter);
            departure = update.departure;
            countdown = update.countdown;
            timeFormatter.timeOffset = update.timeOffset;
            timeFormatter.realtimeLabel = update.realtimeLabel;
            updateText();
        }
    }

    public void setWrapContentWidth(WrapContentWidthMode mode) {
        wrapContentWidth = mode;
        updateText();
    }

    public void setStop(StopWrapper stopData, boolean departure) {
        this.stopData = stopData;
        // Only a missing delayFormatter is filled, so a wrapper that already holds one keeps it.
        if (stopData.delayFormatter == null) {
            stopData.delayFormatter = timeFormatter;
        }
        this.departure = departure;
        updateText();
    }

    /**
     * Keeps the current departure flag.
     */
    public void setStop(Stop stop) {
        stopData = new StopWrapper(getContext(), stop, timeFormatter);
        updateText();
    }

    /**
     * Each id is a value accepted from the wrapContentWidth XML attribute.
     */
    public enum WrapContentWidthMode {
        NORMAL(0),
        MAX_REAL_TIME(1),
        MAX_APPROX_REAL_TIME(2);

        public final int id;

        WrapContentWidthMode(int id) {
            this.id = id;
        }
    }

    /**
     * Bundles the values setUpdate applies in one call.
     */
    public static class UpdateInfo {
        public final Stop stop;
        public final boolean departure;
        public final boolean countdown;
        public final int timeOffset;
        public final String realtimeLabel;

        public UpdateInfo(Stop stop, boolean departure, boolean countdown, int timeOffset, String realtimeLabel) {
            this.stop = stop;
            this.departure = departure;
            this.countdown = countdown;
            this.timeOffset = timeOffset;
            this.realtimeLabel = realtimeLabel;
        }
    }
}
