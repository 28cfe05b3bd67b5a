package trackers;

import android.app.Activity;

import java.util.Map;

/**
 * One configured tracker as Webbug drives it (see {@link TrackerEntry}); the name is the one the
 * Webbug file gives this type, it has nothing to do with push subscriptions.
 */
public interface PushAbo {

    void startSession();

    void endSession();

    void trackScreen(Activity activity, String screenName, Map<String, String> params);

    void trackEvent(String eventName, Map<String, String> params);

    void trackExternalScreen(Activity activity, String appTitle, String uniqueName, Map<String, String> params);

    void trackExternalEvent(String app, String eventType, Map<String, String> params);
}
