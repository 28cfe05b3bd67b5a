package app.hci;

import android.content.Context;

import app.talnolor.hci.HciConfig;
import app.talnolor.request.JourneyRequestBuilder;

/**
 * The journey request builder of the app's settings.
 */
public final class HciRequests {
    private HciRequests() {
    }

    public static JourneyRequestBuilder createBuilder(Context context) {
        return HciConfig.createRequestBuilder(context);
    }
}
