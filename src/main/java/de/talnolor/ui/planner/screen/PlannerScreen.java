package de.talnolor.ui.planner.screen;

import android.content.Context;

import app.connection.details.LoadingStateUpdater;
import app.connectionservice.JourneyRequest;
import app.connectionservice.SearchMode;
import app.hci.HciRequestExecutor;
import app.journey.ConnectionResult;
import app.journey.ErrorMessages;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.TripSearchRequestBuilder;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;

/**
 * The trip search of the connection overview: {@link #startSearch} shows the loading state,
 * {@link SearchHandler#execute} builds the TRIP_SEARCH of the screen's request (or its earlier or
 * later page) and {@link #runSearch} sends it and shows the connections.
 */
public abstract class PlannerScreen extends ConnectionListScreen {
    /** The request input of a planner that shows its results below it. */
    public interface InputController {
        void clear();
    }

    /** Builds the server request of one search. */
    public class SearchHandler {
        public SearchMode.SearchType type = SearchMode.SearchType.SEARCH;
        public HCIRequest request;
        public RequestError error;

        /**
         * A null scroll context builds the first page of the request; otherwise the page after
         * (later) or before it.
         */
        public void execute(String scrollContext, boolean later) {
            error = null;
            request = null;
            try {
                Context context = getAppContextOrNull();
                TripSearchRequestBuilder builder = new TripSearchRequestBuilder(AppUtils.getHciVersion(),
                        context.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(),
                        HciConfig.getExtension(context), new HashMap<String, HciOptionHandler>(), null);
                request = builder.buildTripSearch(scopeName, scrollContext);
            } catch (Throwable t) {
                error = ErrorMessages.fromThrowable(t);
            }
        }
    }

    public InputController inputController;
    public final SearchHandler searchHandler = new SearchHandler();
    public Context appContext;

    /** Shows the search as running (loading) or done, for the given kind of search. */
    public static void startSearch(final PlannerScreen planner, final boolean loading, final SearchMode.SearchType type) {
        planner.searchHandler.type = type;
        planner.loading = loading;
        if (loading) {
            planner.searchTask = new SearchTask(new RequestConfig(planner.getAppContextOrNull()));
        }
        AppUtils.runOnUiThread(new LoadingStateUpdater(planner, loading, type));
    }

    public Context getAppContextOrNull() {
        if (appContext == null && getContext() != null) {
            appContext = getContext().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Sends the request the handler built (on the calling thread) and hands the connections, or
     * the error, to the screen on the UI thread.
     */
    public void runSearch(final SearchHandler handler) {
        final SearchTask task = searchTask;
        HCIResult result = null;
        RequestError error = handler.error;
        if (error == null && handler.request != null) {
            try {
                task.pending = false;
                task.active = true;
                result = new HciRequestExecutor(getAppContextOrNull()).execute(task.task, handler.request);
            } catch (Throwable t) {
                error = ErrorMessages.fromThrowable(t);
            } finally {
                task.active = false;
            }
        }
        final HCIResult hciResult = result;
        final RequestError failure = error;
        final SearchMode.SearchType type = handler.type;
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled() || task != searchTask) {
                    return;
                }
                searchTask = null;
                if (failure != null) {
                    onSearchFailed(failure);
                } else if (type == SearchMode.SearchType.SEARCH || !(soTHintHolder instanceof ConnectionResult)) {
                    onConnectionsFound(new ConnectionResult(scopeName, hciResult));
                } else {
                    ConnectionResult list = (ConnectionResult) soTHintHolder;
                    list.addResults(hciResult, true, true, list.connections);
                    onConnectionsFound(list);
                }
                startSearch(PlannerScreen.this, false, type);
            }
        });
    }

    public abstract void onConnectionsFound(ConnectionResult result);

    public abstract void onSearchFailed(RequestError error);
}
