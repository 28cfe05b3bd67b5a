package app.loader;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;
import app.push.PushReadyCallback;

import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Checks whether push messages can be subscribed: connection push is supported and the device has
 * a registered push user.
 */
public final class PushChecker {

    private PushChecker() {
    }

    public static void check(Context context, PushReadyCallback callback) {
        boolean ready = AppConfig.current.isPushSupported(1)
                && !TextUtils.isEmpty(PushRegistrationHandler.getInstance().getUserId(context));
        callback.onPushChecked(ready);
    }
}
