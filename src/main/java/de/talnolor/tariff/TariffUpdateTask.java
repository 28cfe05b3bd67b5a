package de.talnolor.tariff;

import android.content.Context;
import android.os.AsyncTask;

import app.api.Connection;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;

/**
 * Loads the tariffs of connections: each is reconstructed (the reconstruction brings its tariff)
 * and gets the tariff of the result. The listener hears whether all tariffs came.
 */
public class TariffUpdateTask extends AsyncTask<Connection, Void, Boolean> {

    public interface Listener {
        void onFinished(boolean success);
    }

    /** The screen that asked for the tariffs. */
    public final Object owner;
    public final Context context;
    public final Listener listener;
    public final RequestConfig config;

    public TariffUpdateTask(Object owner, Context context, Listener listener) {
        this.owner = owner;
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.config = new RequestConfig(this.context);
    }

    @Override
    protected Boolean doInBackground(Connection... connections) {
        boolean success = true;
        for (Connection connection : connections) {
            if (isCancelled()) {
                return false;
            }
            Connection result = connection.getReconstructionKey() == null ? null
                    : JourneyRequests.reconstructJourney(context, connection, config, null);
            if (result != null && result.getTariff() != null) {
                connection.setTariff(result.getTariff());
            } else {
                success = false;
            }
        }
        return success;
    }

    @Override
    protected void onCancelled() {
        config.cancel();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onFinished(success);
    }
}
