/*
 * Receives the result of matching a journey online and passes it to the JourneyLoader given at
 * construction. On success the matched journey is stored in the loader's state and the loader is
 * told it has loaded, passing on whether the journey was reconstructed. Otherwise each request
 * listener registered with the loader gets an ONLINE_MATCH_FAILED error.
 */
package app.connectionservice;

import de.talnolor.data.Journey;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.request.RequestError;

import java.util.Iterator;
import java.util.Objects;

import app.api.Resource;
import app.dralato.JourneyMatcher;
import app.request.RequestListener;

public final class OnlineMatchCallback implements JourneyMatcher.JourneyResultListener {
    public final JourneyLoader loader;
    public final boolean reconstructed;

    @Override
    public final void onResult(Resource resource) {
        JourneyLoader loader = this.loader;
        boolean reconstructed = this.reconstructed;
        Objects.requireNonNull(loader);
        // A success without data is handled as a failure.
        if (resource.status == ResourceStatus.SUCCESS && resource.data != null) {
            loader.state.journey = (Journey) resource.data;
            loader.onJourneyLoaded(reconstructed, false);
            return;
        }
        RequestError requestError = new RequestError(RequestError.ErrorType.ONLINE_MATCH_FAILED,
                resource.message == null ? null : resource.message.toString());
        // The listeners are walked while holding the loader's lock, which blocks code that
        // synchronizes on the loader from changing them meanwhile.
        synchronized (loader) {
            Iterator<RequestListener> it = loader.listeners.iterator();
            while (it.hasNext()) {
                it.next().onResponse(requestError);
            }
        }
    }

    public OnlineMatchCallback(JourneyLoader journeyLoader, boolean reconstructed) {
        this.loader = journeyLoader;
        this.reconstructed = reconstructed;
    }
}
