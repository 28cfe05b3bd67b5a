package searchinput;

import androidx.lifecycle.MutableLiveData;

import app.api.DateTime;

import de.talnolor.data.Location;

import searchrequest.RequestState;

/**
 * The input of the tariff search screen: start, target and date are the origin, destination and
 * time of the search's RequestState; via holds the request options of the tariff filter.
 */
public class SearchInputs extends RequestState {
    public final MutableLiveData<Location> start = origin;
    public final MutableLiveData<Location> target = destination;
    public final MutableLiveData<DateTime> date = time;

    public SearchInputs(String requestOptions) {
        this.via = requestOptions;
    }
}
