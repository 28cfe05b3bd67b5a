package searchrequest;

import androidx.lifecycle.MutableLiveData;

import app.api.DateTime;

import de.talnolor.data.Location;

/**
 * The input of a search as the input check (RequestValidationTask) reads it: origin,
 * destination, time (null: now) and the request options text it is sent with (via).
 */
public class RequestState {
    public final MutableLiveData<Location> origin = new MutableLiveData<>();
    public final MutableLiveData<Location> destination = new MutableLiveData<>();
    public final MutableLiveData<DateTime> time = new MutableLiveData<>();
    public String via;
}
