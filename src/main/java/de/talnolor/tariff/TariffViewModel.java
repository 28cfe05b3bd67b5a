package de.talnolor.tariff;

import android.os.AsyncTask;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

public class TariffViewModel extends ViewModel {

    public final MutableLiveData<Pair<Connection, JourneyRequest>> tariffLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>(false);
    public TariffUpdateTask updateTask;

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
