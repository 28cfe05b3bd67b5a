package request;

import app.api.Connection;
import app.api.ConnectionList;

import de.talnolor.data.request.RequestError;

/**
 * Hears the requests of a DetailsRequest (on a background thread); each method does nothing
 * unless overridden.
 */
public abstract class JourneyRequestCallbacks {

    public void onSearchStarted(SearchRequest.SearchType type) {
    }

    /** The list of connections changed (earlier or later ones were added). */
    public void onStateChanged(SearchRequest.SearchType type, ConnectionList journey) {
    }

    /** The connection was loaded again; connectionList holds it. */
    public void onConnectionResult(Connection connection, ConnectionList connectionList) {
    }

    public void onError(RequestError error) {
    }

    public void onCancelled() {
    }

    public void onSearchFinished(SearchRequest.SearchType type) {
    }
}
