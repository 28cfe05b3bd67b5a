package de.talnolor.data.request;

/**
 * Receives the outcome of a request that is dispatched to the main thread.
 */
public interface RequestHandler {

    /**
     * The handler of a request whose outcome nobody waits for (e.g. a refresh the offline
     * connection service does not support).
     */
    class Callback implements RequestHandler {
    }
}
