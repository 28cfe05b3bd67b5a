package de.talnolor.tariff;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.Connection;
import app.connectionservice.JourneyRequest;
import app.tariff.TariffUpdateCallback;

public class TariffViewModel extends ViewModel {

    public final MutableLiveData<Pair<Connection, JourneyRequest>> tariffLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    public TariffUpdateTask updateTask;

    /**
     * Shows the tariffs of this connection (the screen that opens the tariff
     * overview calls it). A connection without a tariff gets it loaded (TariffUpdateTask), and the
     * pair is published again when that is done.
     */
    public void setConnection(Context context, Connection connection, JourneyRequest request) {
        tariffLiveData.setValue(new Pair<>(connection, request));
        if (connection.getTariff() == null && updateTask == null) {
            loadingLiveData.setValue(true);
            updateTask = new TariffUpdateTask(this, context, new TariffUpdateCallback(this, connection, request));
            updateTask.execute(connection);
        }
    }

    @Override
    public void onCleared() {
        // cancel(true) may also interrupt the task's thread if it is still running when the view
        // model is cleared.
        AsyncTask task = updateTask;
        if (null != task) {
            task.cancel(true);
        }
    }
}
