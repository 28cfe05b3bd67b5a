/*
 * Keeps the badge number under the key "count" in the private preferences file "badge". One lazily
 * created instance is shared for the whole process.
 */
package badge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number shown on the app's notification badge, kept in the SharedPreferences "badge".
 */
public final class NotificationBadge {

    public static NotificationBadge instance;
    public final SharedPreferences preferences;

    private NotificationBadge(Context context) {
        // The application context is used so the shared instance holds no Activity.
        preferences = context.getApplicationContext().getSharedPreferences("badge", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationBadge getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationBadge(context);
        }
        return instance;
    }

    public void setCount(int count) {
        preferences.edit().putInt("count", count).apply();
    }
}
