package formatting;

import android.content.res.Resources;

/**
 * Appends a string resource to a builder.
 */
public final class TimeSuffixFormatter {

    private TimeSuffixFormatter() {
    }

    public static String appendString(Resources resources, int resId, StringBuilder builder) {
        return builder.append(resources.getString(resId)).toString();
    }
}
