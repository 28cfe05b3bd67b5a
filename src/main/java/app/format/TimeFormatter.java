package app.format;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import androidx.core.content.ContextCompat;

import app.api.IndexedTitle;

import de.talnolor.android.R;

/**
 * Formats a planned stop time with its real-time time: "10:05 10:08", the real-time part in the
 * delay colour (a colour resource, 0 for none).
 */
public class TimeFormatter {

    public final Context context;
    /** The day (day number) the formatted times belong to. */
    public int referenceDay;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * A departure: the planned time, then the real-time time when known and different, or the
     * generated delay text when the server gave one; a cancelled departure is struck through.
     */
    public Spannable formatDeparture(int time, int rtTime, boolean approx, boolean canceled, int delayColor, IndexedTitle generatedDelay) {
        SpannableStringBuilder text = formatRealtime(time, rtTime, approx, true, delayColor);
        if (generatedDelay != null && generatedDelay.title != null) {
            text.append(' ');
            appendColored(text, generatedDelay.title, delayColor);
        }
        if (canceled) {
            text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The planned time, followed by the real-time time when showRealtime and it differs. */
    public SpannableStringBuilder formatRealtime(int time, int rtTime, boolean approx, boolean showRealtime, int delayColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(TextFormat.timeOrPlaceholder(context, time, true));
        if (showRealtime && rtTime >= 0 && rtTime != time) {
            text.append(' ');
            appendColored(text, (approx ? context.getString(R.string.haf_delay_circa) : "") + TextFormat.timeOrPlaceholder(context, rtTime, true), delayColor);
        }
        return text;
    }

    public final void appendColored(SpannableStringBuilder text, CharSequence part, int colorRes) {
        int start = text.length();
        text.append(part);
        if (colorRes != 0) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Members below serve the stop rows of the connection details.

    /** Minutes added to the times of a countdown (the stop's departure offset). */
    public int timeOffset;
    /** Text put before a real-time time, if any. */
    public String realtimeLabel;

    /** The time, with its real-time time when realtime, the generated delay and a cancel strike. */
    public Spannable formatTime(int time, int rtTime, boolean approx, boolean realtime, int delayColor, IndexedTitle generatedDelay) {
        SpannableStringBuilder text = formatRealtime(time, rtTime, approx, realtime, delayColor);
        if (generatedDelay != null && generatedDelay.title != null) {
            text.append(' ');
            appendColored(text, generatedDelay.title, delayColor);
        }
        return text;
    }

    /** A departure without real-time data: the planned time and the generated delay text. */
    public Spannable formatWithGeneratedDelay(int time, int rtTime, boolean approx, boolean canceled, int delayColor, IndexedTitle generatedDelay) {
        Spannable text = formatTime(time, rtTime, approx, false, delayColor, generatedDelay);
        if (canceled) {
            text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Minutes until departure ("in 5 min"); "now" for 0 when withNow. */
    public Spannable formatCountdown(int minutes, boolean withNow, boolean withUnit) {
        if (minutes == 0 && withNow) {
            return new SpannableStringBuilder(context.getString(R.string.haf_countdown_now));
        }
        return new SpannableStringBuilder(withUnit ? context.getString(R.string.haf_countdown_minutes, minutes) : String.valueOf(minutes));
    }

    /** The spoken time: planned, and the real-time time when known and different. */
    public String getTimeDescription(int time, int rtTime) {
        String text = TextFormat.timeOrPlaceholder(context, time, true);
        if (rtTime >= 0 && rtTime != time) {
            text = context.getString(R.string.haf_descr_time_realtime, text, TextFormat.timeOrPlaceholder(context, rtTime, true));
        }
        return text;
    }

    /** The spoken planned time and, when it differs, the real-time time. */
    public String formatRealtimeText(int time, int rtTime) {
        return getTimeDescription(time, rtTime);
    }

    /** The spoken planned time. */
    public String formatText(int time, int rtTime) {
        return TextFormat.timeOrPlaceholder(context, time, true);
    }
}
