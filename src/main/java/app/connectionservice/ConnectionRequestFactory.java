package app.connectionservice;

import android.content.Context;

/** The connection request of a journey request (online, through the server). */
public final class ConnectionRequestFactory {

    private ConnectionRequestFactory() {
    }

    public static ConnectionRequest create(Context context, JourneyRequest request) {
        return new ConnectionRequest(context, request);
    }
}
