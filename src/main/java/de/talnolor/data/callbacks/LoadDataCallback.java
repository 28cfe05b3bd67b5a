package de.talnolor.data.callbacks;

import de.talnolor.data.request.RequestError;

/**
 * Told when loading additional data (e.g. a stop sequence) has finished or failed.
 */
public interface LoadDataCallback {
    void onLoadingComplete();

    void onLoadingError(RequestError error);
}
