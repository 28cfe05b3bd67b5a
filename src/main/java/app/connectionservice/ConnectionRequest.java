/*
 * Runs one journey request against the server on a new background thread per call, either as a
 * trip search (execute) or as the reconstruction of a known connection (reconstruct), then posts
 * one outcome to every registered callback on the UI thread. A callback must be registered before
 * the work finishes; one added later hears nothing, and with none registered the outcome is
 * dropped. Both operations use the same request config, made in the constructor.
 */
package app.connectionservice;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.Connection;
import app.api.DateTime;
import app.hci.HciRequestExecutor;
import app.journey.ConnectionResult;
import app.journey.ErrorMessages;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;
import app.request.RequestListener;
import app.talnolor.hci.HciConfig;
import de.talnolor.hci.handler.options.HciOptionHandler;
import app.talnolor.request.TripSearchRequestBuilder;
import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

/**
 * A connection request of its journey request: a search for its connections, or the
 * reconstruction of a known connection. Both run off the UI thread; the callbacks hear the outcome
 * on the UI thread.
 */
public class ConnectionRequest {

    public final Context context;
    public final JourneyRequest request;
    public final RequestConfig config;
    /**
     * Copy-on-write, so the UI-thread dispatch loops iterate a snapshot, and a callback added or
     * removed from another thread or from inside a callback does not disturb them.
     */
    public final List<ConnectionRequestCallback> callbacks = new CopyOnWriteArrayList<>();

    public ConnectionRequest(Context context, JourneyRequest request) {
        this.context = context;
        this.request = request;
        // Built once and passed to both operations, so every search and reconstruction of this
        // instance uses the same config.
        this.config = new RequestConfig(context);
    }

    public void setCallback(ConnectionRequestCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ConnectionRequestCallback callback) {
        callbacks.remove(callback);
    }

    /** Keeps the error its request reports. */
    public static class ErrorListener implements RequestListener {
        /**
         * Stays null when the request never reports an error, so a failed reconstruction may reach
         * onRequestFinished with null.
         */
        public RequestError error;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(RequestError requestError) {
            error = requestError;
        }

        @Override
        public void onFinish() {
        }
    }

    /** Reconstructs the connection, on the day of date when given. */
    public void reconstruct(final Connection connection, final DateTime date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JourneyRequest reconstruction = JourneyRequest.reconstruct(request, connection);
                // Without a date the reconstruction keeps the time that JourneyRequest.reconstruct
                // gives it.
                if (date != null) {
                    reconstruction.setRequestTime(date);
                }
                final ErrorListener error = new ErrorListener();
                final Connection result = JourneyRequests.requestJourney(context, reconstruction, config, error);
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectionRequestCallback callback : callbacks) {
                            // A null connection counts as failure: each callback gets the error
                            // the listener captured instead of a reconstruction.
                            if (result != null) {
                                callback.onReconstructed(result, null);
                            } else {
                                callback.onRequestFinished(error.error);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** Searches the connections of the request. */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HCIResult result = null;
                RequestError error = null;
                try {
                    // The builder takes the HCI version, the language from resources, the client,
                    // auth and extension from HciConfig, and an empty option handler map.
                    TripSearchRequestBuilder builder = new TripSearchRequestBuilder(AppUtils.getHciVersion(),
                            context.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(),
                            HciConfig.getExtension(context), new HashMap<String, HciOptionHandler>(), null);
                    result = new HciRequestExecutor(context).execute(config, builder.buildTripSearch(request, null));
                } catch (Throwable t) {
                    error = ErrorMessages.fromThrowable(t);
                }
                // Effectively final copies, needed because the anonymous Runnable captures them.
                final HCIResult found = result;
                final RequestError failure = error;
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectionRequestCallback callback : callbacks) {
                            // An error wins; otherwise the raw HCI result, wrapped with the
                            // request, is reported as a plain SEARCH, never EARLIER or LATER.
                            if (failure != null) {
                                callback.onRequestFinished(failure);
                            } else {
                                callback.onResponse(SearchMode.SearchType.SEARCH, new ConnectionResult(request, found));
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
