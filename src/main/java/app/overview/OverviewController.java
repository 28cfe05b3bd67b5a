package app.overview;

import app.connectionstate.ConnectionState;

/**
 * Controls the overview of a connection.
 */
public class OverviewController {
    /** Told when the connection state shown was updated. */
    public interface Listener {
        void onConnectionUpdated(ConnectionState connectionState);
    }
}
