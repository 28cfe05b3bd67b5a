package app.actions;

import app.request2.RequestConfig;

/**
 * Interface for handling a connection request.
 */
public interface ConnectionAction {
    /**
     * Called with the request settings to run a connection search.
     */
    void accept(RequestConfig config);
}
