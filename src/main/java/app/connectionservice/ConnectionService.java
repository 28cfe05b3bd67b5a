package app.connectionservice;

import de.talnolor.utils.AppUtils;

/**
 * Holds the planner's current journey request, the one the request screen shows and searches.
 */
public final class ConnectionService {
    public static final ConnectionRequestData requestData = new ConnectionRequestData();

    private ConnectionService() {
    }

    /** The current request; an empty one is made on first use. */
    public static synchronized JourneyRequest getRequest() {
        if (requestData.request == null) {
            requestData.request = new JourneyRequest(null, null, null);
        }
        return requestData.request;
    }

    public static synchronized void setRequest(final JourneyRequest request) {
        requestData.request = request;
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestData.changes.setValue(request);
            }
        });
    }
}
