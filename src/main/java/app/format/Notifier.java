package app.format;

import android.content.Context;
import android.widget.Toast;

import de.talnolor.utils.AppUtils;

/**
 * Shows short messages (toasts), from any thread. A duration of 0 is Toast.LENGTH_SHORT, 1 Toast.LENGTH_LONG.
 */
public final class Notifier {

    private Notifier() {
    }

    public static void show(Context context, int resId, int duration) {
        showMessage(context, context.getText(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        showMessage(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        showMessage(context, text, Toast.LENGTH_SHORT);
    }

    /** Callers on request threads are served on the main thread, where a toast can show. */
    public static void showMessage(final Context context, final CharSequence text, final int duration) {
        AppUtils.runOnUiThread(() -> Toast.makeText(context, text, duration).show());
    }

    public static void showText(Context context, CharSequence text) {
        showMessage(context, text, Toast.LENGTH_SHORT);
    }
}
