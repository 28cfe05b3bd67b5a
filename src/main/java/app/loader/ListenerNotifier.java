package app.loader;

import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import app.request.RequestListener;

/**
 * Hands a request error to a listener on the UI thread.
 */
public final class ListenerNotifier {
    private ListenerNotifier() {
    }

    public static void notifyError(final RequestListener listener, final RequestError error) {
        AppUtils.runOnUiThread(() -> listener.onResponse(error));
    }
}
