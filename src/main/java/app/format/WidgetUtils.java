package app.format;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;

import de.talnolor.utils.AppUtils;

public class WidgetUtils {

    /**
     * gets the current height size for given widget
     * @param context the context
     * @param appWidgetId widget id
     * @return height in pixels
     */
    public static int getWidgetHeight(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        String widgetHeightKey = null;
        // Launchers report the portrait height as the max and the landscape height as the min, so
        // the key follows the current orientation.
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            widgetHeightKey = AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT;
        } else {
            widgetHeightKey = AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT;
        }
        // The options hold dp values. A missing entry reads as 0.
        int widgetHeight = appWidgetManager.getAppWidgetOptions(appWidgetId)
                .getInt(widgetHeightKey);
        return AppUtils.dpToPx(context, widgetHeight);
    }
}
