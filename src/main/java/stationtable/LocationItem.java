package stationtable;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import search.LocationSearch;

/**
 * The header row of a stop on a board of several stops, with the stop's distance from the device.
 */
public class LocationItem implements StationTableItem {

    public final Context context;
    public final Location location;
    public final LocationSearch.Request request;
    public final MutableLiveData<GeoPoint> position = new MutableLiveData<>();
    /** A distance can be shown (position and location known). */
    public final MutableLiveData<Boolean> available = new MutableLiveData<>(false);

    public LocationItem(Context context, Location location, GeoPoint position) {
        this.context = context;
        this.location = location;
        this.request = new LocationSearch.Request(location);
        this.request.position = position;
        this.position.setValue(position);
        this.available.setValue(!request.isEmpty());
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_location;
    }
}
