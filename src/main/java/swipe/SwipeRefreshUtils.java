/*
 * Gives a pull-to-refresh layout's spinner the app's primary colour, read through the layout's own
 * context.
 */
package swipe;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The look of the app's pull-to-refresh spinners.
 */
public final class SwipeRefreshUtils {

    private SwipeRefreshUtils() {
    }

    public static void applyStyle(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(ContextCompat.getColor(layout.getContext(), de.talnolor.common.R.color.haf_primary));
    }
}
