/*
 * Runs a tariff lookup as a Runnable on a shared background executor. SearchRequest turns the
 * parameters into a trip search request, executes it, and takes the tariff of the first connection
 * found. Callbacks are posted to the main thread in a fixed order: onStart, then onError or
 * onResult, then onFinish. The callback is read once when a run starts, so a later setCallback
 * does not affect a search already running.
 */
package tariffrequest;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import app.api.Connection;
import app.api.DateTime;
import app.api.MessageSource;
import app.api.TariffDetails;
import app.connectionservice.JourneyRequest;
import app.format.BackgroundTasks;
import app.hci.HciRequestExecutor;
import app.journey.ConnectionResult;
import app.journey.ErrorMessages;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.TripSearchRequestBuilder;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.utils.AppUtils;

/**
 * Searches the tariff of a trip: a connection search from start to target at the date (with
 * tariffs) whose first connection brings the tariff. Runs on the executor; the callback hears it
 * on the main thread.
 */
public class TariffRequestTask {
    public final Context context;
    public final Executor executor = BackgroundTasks.executor;
    public final RequestConfig config;
    public TariffCallback callback;

    public TariffRequestTask(Context context) {
        // The application context is kept, so the task holds no reference to a screen or activity.
        this.context = context.getApplicationContext();
        this.config = new RequestConfig(this.context);
    }

    public void setCallback(TariffCallback callback) {
        this.callback = callback;
    }

    /** The search of the tariff of one trip. */
    public class SearchRequest implements Runnable {
        public final TariffSearchParams params;

        public SearchRequest(TariffSearchParams params) {
            this.params = params;
        }

        @Override
        public void run() {
            // The callback is copied into a final local, so onStart and the result go to the same
            // callback even if setCallback runs meanwhile.
            final TariffCallback callback = TariffRequestTask.this.callback;
            TariffDetails tariff = null;
            RequestError error = null;
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
            try {
                JourneyRequest request = new JourneyRequest(params.start, params.target,
                        params.date != null ? params.date : new DateTime());
                TripSearchRequestBuilder builder = new TripSearchRequestBuilder(AppUtils.getHciVersion(),
                        context.getString(R.string.haf_config_language_key3), HciConfig.getClient(), HciConfig.getAuth(),
                        HciConfig.getExtension(context), new HashMap<String, HciOptionHandler>(), null);
                HCIResult result = new HciRequestExecutor(context).execute(config, builder.buildTripSearch(request, null));
                List<? extends MessageSource> connections = new ConnectionResult(request, result).getItems();
                // Only the first connection is looked at. An empty list and a first connection
                // without a tariff both end as a RESPONSE_EMPTY error.
                if (!connections.isEmpty()) {
                    tariff = ((Connection) connections.get(0)).getTariff();
                }
                if (tariff == null) {
                    error = new RequestError(RequestError.ErrorType.RESPONSE_EMPTY, "");
                }
            } catch (Throwable t) {
                // Any Throwable, including runtime exceptions and errors, becomes a RequestError,
                // so the main thread always gets onError or onResult before onFinish.
                error = ErrorMessages.fromThrowable(t);
            }
            // Final copies let the anonymous runnable capture the outcome.
            final TariffDetails found = tariff;
            final RequestError failure = error;
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onError(failure);
                    } else {
                        callback.onResult(found);
                    }
                    callback.onFinish();
                }
            });
        }
    }
}
