/*
 * Shows a list of locations as LocationView rows, giving each row a fresh view model for its
 * location. When built with setCurrentLocation, every getView also asks the location service for
 * the last known position. Once that position arrives, it is stored as the model's origin and the
 * row is refreshed. The list itself is replaced from outside, for example by SetLocationsTask.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.LocationView;

import java.util.List;

import app.location.LocationViewModel;

public class LocationListAdapter extends BaseAdapter {

    public Context context;
    public List<Location> locations;
    public final LocationService locationProvider;

    public LocationListAdapter(Context context, boolean setCurrentLocation) {
        super();
        this.context = context;
        if (setCurrentLocation) {
            locationProvider = LocationServiceFactory.getLocationService(context);
        } else {
            locationProvider = null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still expect a list and a valid
        // position.
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Location loc = this.locations.get(position);
        final LocationView view;

        if (convertView == null) {
            view = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_view_location, parent, false);
        } else {
            // A recycled row is reused as is; the new view model set below replaces its old one.
            view = (LocationView) convertView;
        }

        final LocationViewModel model = new LocationViewModel(context, loc);
        view.setViewModel(model);

        if (locationProvider != null) {
            locationProvider.getLastLocation(new LocationService.LastLocationCallback() {
                @Override
                public void set(GeoPositioning geoposition) {
                    // A null position leaves the row without an origin.
                    if (geoposition != null) {
                        model.origin = geoposition.getPoint();
                        view.refresh();
                    }
                }
            });
        }

        return view;
    }
}
