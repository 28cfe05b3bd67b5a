/*
 * Runs the details screen's network work on plain threads and reports to every registered
 * JourneyRequestCallbacks. refresh reconstructs one connection and swaps the result into the
 * journey's connection list, while showPrevious and showNext load more connections through the
 * list's scroll context. Every request first calls start, which cancels the RequestConfig of the
 * request before it, so a running request is cancelled when a new one begins. A refresh asked for
 * before any callback is registered waits in pendingRefresh and starts on the next register.
 */
package request;

import android.content.Context;

import app.api.Connection;
import app.api.ConnectionList;
import app.collections.JourneyResult;
import app.connectionservice.ConnectionRequest;
import app.connectionservice.JourneyRequest;
import app.hci.HciRequestExecutor;
import app.journey.ConnectionResult;
import app.journey.ErrorMessages;
import app.journey.ui.ConnectionDetailsAdapter;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.TripSearchRequestBuilder;

import de.talnolor.android.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * The requests of the details screen for the connections it shows: the shown connection is
 * reconstructed (refresh), and earlier or later connections are searched for the list (its
 * scroll contexts). Each request runs on its own thread and tells the registered callbacks. It is
 * the callbacks object of the screen's ConnectionDetailsAdapter.
 */
public class DetailsRequest implements ConnectionDetailsAdapter.ConnectionDetailsCallbacks {

    public final Context context;
    public final ConnectionList journey;
    /**
     * Copy-on-write so the worker threads can loop over the callbacks while the screen registers
     * or unregisters on another thread; each loop sees the list as it was when the loop began.
     */
    public final List<JourneyRequestCallbacks> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The config of the latest request; start replaces it while holding the object lock.
     */
    public RequestConfig config;
    /** The connection of a refresh asked for while no callback listened: it runs when one registers. */
    public Connection pendingRefresh;

    public DetailsRequest(Context context, ConnectionList journey) {
        this.context = context.getApplicationContext();
        this.journey = journey;
    }

    public void register(JourneyRequestCallbacks callback) {
        // Registering the same callback twice adds it once, so it is not told about each event
        // twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (pendingRefresh != null) {
            Connection connection = pendingRefresh;
            // Cleared before refresh is called; refresh now finds a callback, so the connection is
            // not parked again.
            pendingRefresh = null;
            refresh(connection);
        }
    }

    public void unregister(JourneyRequestCallbacks callback) {
        callbacks.remove(callback);
    }

    /** Reconstructs the connection; the list gets the new one in its place. */
    public void refresh(final Connection connection) {
        if (callbacks.isEmpty()) {
            // Only the latest connection is kept, and an earlier parked one is replaced.
            pendingRefresh = connection;
            return;
        }
        final RequestConfig requestConfig = start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchRequest.SearchType type = SearchRequest.SearchType.RECONSTRUCTION;
                // Every callback hears onSearchStarted and, at the end, onSearchFinished with the
                // same type, whatever happens in between.
                for (JourneyRequestCallbacks callback : callbacks) {
                    callback.onSearchStarted(type);
                }
                ConnectionRequest.ErrorListener error = new ConnectionRequest.ErrorListener();
                Connection result = null;
                try {
                    result = JourneyRequests.reconstructJourney(context, connection, requestConfig, error);
                } catch (Throwable t) {
                    // Any throwable from the reconstruction becomes the RequestError used below,
                    // so the thread still reaches the callbacks instead of ending silently.
                    error.error = ErrorMessages.fromThrowable(t);
                }
                // Cancellation is checked first: a result that arrives after a newer request
                // replaced this config is dropped, and only onCancelled is sent.
                if (requestConfig.isCancelled()) {
                    for (JourneyRequestCallbacks callback : callbacks) {
                        callback.onCancelled();
                    }
                } else if (result != null) {
                    if (journey instanceof JourneyResult && ((JourneyResult) journey).connections != null) {
                        List<Connection> connections = ((JourneyResult) journey).connections;
                        for (int i = 0; i < connections.size(); i++) {
                            // Compared by identity, so every occurrence of the very object being
                            // refreshed is replaced, while an equal but different connection
                            // stays. The list is changed in place on this worker thread.
                            if (connections.get(i) == connection) {
                                connections.set(i, result);
                            }
                        }
                    }
                    for (JourneyRequestCallbacks callback : callbacks) {
                        callback.onConnectionResult(result, journey);
                    }
                } else {
                    // When the call returned null without recording an error, the callbacks get an
                    // UNKNOWN error instead.
                    RequestError failure = error.error != null ? error.error : new RequestError(RequestError.ErrorType.UNKNOWN, null);
                    for (JourneyRequestCallbacks callback : callbacks) {
                        callback.onError(failure);
                    }
                }
                for (JourneyRequestCallbacks callback : callbacks) {
                    callback.onSearchFinished(type);
                }
            }
        }).start();
    }

    /** Searches the connections before the first one of the list. */
    public void showPrevious() {
        scroll(false);
    }

    /** Searches the connections after the last one of the list. */
    public void showNext() {
        scroll(true);
    }

    public final void scroll(final boolean later) {
        // Only a ConnectionResult has scroll contexts. For any other list, and when there is no
        // context in that direction, nothing starts and no callback is told.
        if (!(journey instanceof ConnectionResult)) {
            return;
        }
        final ConnectionResult list = (ConnectionResult) journey;
        final String scrollContext = list.getScrollContext(later);
        if (scrollContext == null) {
            return;
        }
        final RequestConfig requestConfig = start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchRequest.SearchType type = later ? SearchRequest.SearchType.NEXT : SearchRequest.SearchType.PREVIOUS;
                for (JourneyRequestCallbacks callback : callbacks) {
                    callback.onSearchStarted(type);
                }
                try {
                    JourneyRequest request = list.getRequestParams();
                    // The trip search is built from the list's own request plus the scroll
                    // context, so it continues the list's search in the chosen direction.
                    TripSearchRequestBuilder builder = new TripSearchRequestBuilder(AppUtils.getHciVersion(),
                            context.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(),
                            HciConfig.getExtension(context), new HashMap<String, HciOptionHandler>(), null);
                    HCIResult result = new HciRequestExecutor(context).execute(requestConfig, builder.buildTripSearch(request, scrollContext));
                    // The results are merged while holding the list's monitor, so other code that
                    // locks the list does not see it half changed.
                    synchronized (list) {
                        list.addResults(result, true, true, list.connections);
                    }
                    for (JourneyRequestCallbacks callback : callbacks) {
                        callback.onStateChanged(type, list);
                    }
                } catch (Throwable t) {
                    // Any throwable, whether from the builder, the call or the merge, reaches the
                    // callbacks as onError.
                    RequestError error = ErrorMessages.fromThrowable(t);
                    for (JourneyRequestCallbacks callback : callbacks) {
                        callback.onError(error);
                    }
                }
                for (JourneyRequestCallbacks callback : callbacks) {
                    callback.onSearchFinished(type);
                }
            }
        }).start();
    }

    /** A new request replaces (cancels) the running one. */
    public final synchronized RequestConfig start() {
        // Cancelling the previous config leaves at most one current request. Its thread still runs
        // to the end, but a cancelled refresh then reports onCancelled.
        if (config != null) {
            config.cancel();
        }
        config = new RequestConfig(context);
        return config;
    }
}
