package app.connectionservice;

import app.api.Connection;
import app.api.ConnectionList;
import de.talnolor.data.request.RequestError;

/**
 * Hears the outcome of a ConnectionRequest (on the UI thread); each method does nothing unless
 * overridden.
 */
public abstract class ConnectionRequestCallback {

    /** The request failed. */
    public void onRequestFinished(RequestError error) {
    }

    /** A reconstruction found the connection. */
    public void onReconstructed(Connection connection, ConnectionList result) {
    }

    /** A search found these connections. */
    public void onResponse(SearchMode.SearchType searchType, ConnectionList result) {
    }
}
