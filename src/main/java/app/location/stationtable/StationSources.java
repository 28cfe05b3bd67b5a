package app.location.stationtable;

import androidx.lifecycle.MutableLiveData;

import app.api.Resource;
import app.api.ResultList;

import de.talnolor.data.Location;

/**
 * The data of a location screen: the departures and arrivals (with their loading state) and the
 * location itself (for the station info).
 */
public class StationSources {

    public final MutableLiveData<Resource<ResultList>> departure = new MutableLiveData<>();
    public final MutableLiveData<Resource<ResultList>> arrival = new MutableLiveData<>();
    public final MutableLiveData<Location> combined = new MutableLiveData<>();
}
