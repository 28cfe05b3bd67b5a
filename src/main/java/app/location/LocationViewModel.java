package app.location;

import android.content.Context;

import app.station.StationCandidate;

import de.talnolor.data.Location;

/**
 * What a row of a plain location list (LocationListAdapter) shows of its location.
 */
public class LocationViewModel extends StationCandidate {

    public LocationViewModel(Context context, Location location) {
        this.context = context;
        this.location = location;
    }
}
