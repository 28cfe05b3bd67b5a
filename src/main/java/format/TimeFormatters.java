package format;

import android.content.Context;
import android.content.res.TypedArray;

import app.format.TimeFormatter;

/**
 * The time formatter of a time view, as its layout attributes describe it.
 */
public final class TimeFormatters {

    private TimeFormatters() {
    }

    public static TimeFormatter fromAttributes(Context context, TypedArray attributes) {
        return new TimeFormatter(context);
    }
}
