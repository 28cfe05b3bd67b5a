/*
 * Runs one location search off the UI thread and delivers the outcome to the listener on the UI
 * thread. start() makes a new RequestConfig from the provider's context and then starts a thread
 * on run(). run() passes the params and that config to provider.search and turns any Throwable
 * into a RequestError. A cancelled request gets only onCancelled. Otherwise the listener gets
 * onError or onLocationsFound, and then onFinished.
 */
package app.locationsearch;

import app.journey.ErrorMessages;
import app.loader.RequestConfig;

import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;

import java.util.List;

/**
 * One location search on a background thread; the listener hears of it on the UI thread.
 */
public class LocationSearchRequest implements Runnable {
    public final LocationSearchProvider provider;
    public final LocationSearchParams params;
    public LocationSearchListener listener;
    public RequestConfig state;

    public LocationSearchRequest(LocationSearchProvider provider, LocationSearchParams params) {
        this.provider = provider;
        this.params = params;
    }

    public void setListener(LocationSearchListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The state must exist before the thread starts, because run() hands it to search and the
        // UI callback reads isCancelled from it; cancel() before start() finds no state and does
        // nothing.
        state = new RequestConfig(provider.context);
        new Thread(this).start();
    }

    /** A cancelled request reports onCancelled and nothing else. */
    public void cancel() {
        if (state != null) {
            state.cancel();
        }
    }

    @Override
    public void run() {
        List<Location> found = null;
        RequestError error = null;
        try {
            found = provider.search(params, state);
        } catch (Throwable t) {
            error = ErrorMessages.fromThrowable(t);
        }
        final List<Location> locations = found;
        final RequestError failure = error;
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the result arrives, not at start, so clearing it
                // before then drops the result with no call at all.
                if (listener == null) {
                    return;
                }
                if (state.isCancelled()) {
                    listener.onCancelled();
                    return;
                }
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onLocationsFound(locations);
                }
                listener.onFinished();
            }
        });
    }
}
