package app.format;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages (toasts). A duration of 0 is Toast.LENGTH_SHORT, 1 Toast.LENGTH_LONG.
 */
public final class Notifier {

    private Notifier() {
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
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

    public static void showMessage(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showText(Context context, CharSequence text) {
        showMessage(context, text, Toast.LENGTH_SHORT);
    }
}
