package app.loader;

import android.content.Context;

import app.config.AppConfig;
import app.push.PushReadyCallback;

import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.utils.AppUtils;
import utils.AppExecutors;

/**
 * Checks whether push messages can be subscribed: connection push is supported and the device has
 * a registered push user, registered first (in the background) when it has none. The callback
 * hears the outcome on the main thread.
 */
public final class PushChecker {

    private PushChecker() {
    }

    public static void check(Context context, PushReadyCallback callback) {
        AppExecutors.BACKGROUND.execute(() -> {
            boolean ready = AppConfig.current.isPushSupported(1)
                    && PushRegistrationHandler.getInstance().registerIfMissing(context);
            AppUtils.runOnUiThread(() -> callback.onPushChecked(ready));
        });
    }
}
