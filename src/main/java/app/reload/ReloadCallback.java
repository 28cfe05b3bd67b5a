package app.reload;

import de.talnolor.data.Journey;
import de.talnolor.data.request.RequestError;

/**
 * Receives the outcome of Journey.reload: the reloaded journey or the error.
 */
public interface ReloadCallback {
    void onJourneyReloaded(Journey journey);

    void onLoadingError(RequestError error);
}
