/*
 * Completion listener for a TariffUpdateTask. It clears the view model's running task, ends its
 * loading flag and publishes the connection and request pair it was built with, whether or not the
 * update succeeded.
 */
package app.tariff;

import android.util.Pair;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.tariff.TariffViewModel;

public final class TariffUpdateCallback implements TariffUpdateTask.Listener {

    public final TariffViewModel viewModel;
    public final Connection tariff;
    public final JourneyRequest connection;

    public TariffUpdateCallback(TariffViewModel viewModel, Connection tariff, JourneyRequest connection) {
        this.viewModel = viewModel;
        this.tariff = tariff;
        this.connection = connection;
    }

    @Override
    public final void onFinished(boolean success) {
        final TariffViewModel model = viewModel;
        final Connection tariff = this.tariff;
        final JourneyRequest connection = this.connection;

        model.updateTask = null;
        model.loadingLiveData.setValue(false);
        // The pair is built as (Connection, JourneyRequest), the order TariffObserver reads from
        // first and second.
        model.tariffLiveData.setValue(new Pair<>(tariff, connection));
    }
}
