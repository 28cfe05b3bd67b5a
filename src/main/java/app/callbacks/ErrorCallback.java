package app.callbacks;

/**
 * Told that a step (e.g. fetching the device location) failed.
 */
public interface ErrorCallback {
    void onError();
}
