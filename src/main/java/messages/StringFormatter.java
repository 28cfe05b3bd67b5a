package messages;

import android.content.res.Resources;

/**
 * Appends a formatted string resource to a builder.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** Appends the string resId formatted with args to builder and returns the whole text. */
    public static String appendFormatted(Resources resources, int resId, Object[] args, StringBuilder builder) {
        return builder.append(resources.getString(resId, args)).toString();
    }
}
