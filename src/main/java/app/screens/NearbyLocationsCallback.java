/*
 * Feeds location search results into a NearbyLocationsScreen. Found locations replace the
 * adapter's list, with the screen's current location as origin, before filtering and a redraw.
 * Finishing or cancelling ends the loading state, and errors are shown through
 * NearbyLocationsScreen.showError.
 */
package app.screens;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;

import app.journey.ErrorMessages;
import app.journey.ui.NearbyLocationAdapter;
import app.locationsearch.LocationSearchListener;

import java.util.List;
import java.util.Vector;

public class NearbyLocationsCallback implements LocationSearchListener {

    public final NearbyLocationsScreen screen;

    public NearbyLocationsCallback(NearbyLocationsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationsFound(List<Location> locations) {
        NearbyLocationsScreen target = screen;
        NearbyLocationAdapter adapter = target.locationAdapter;
        GeoPoint point = target.location.getPoint();
        // Results are copied into a new Vector, so later changes to the given list do not reach
        // the adapter; origin is set before applyFilter runs.
        adapter.locations = new Vector<>(locations);
        adapter.origin = point;
        adapter.applyFilter();
        target.locationAdapter.notifyDataSetChanged();
        // The empty text is set only once results have arrived, so an empty result reads as no
        // nearby locations.
        screen.emptyView.setText(screen.requireContext().getString(R.string.haf_no_locations_nearby));
    }

    @Override
    public void onFinished() {
        screen.setLoading(false);
    }

    @Override
    public void onCancelled() {
        screen.setLoading(false);
    }

    @Override
    public void onError(RequestError error) {
        CharSequence errorMessage = ErrorMessages.getErrorText(screen.getContext(), error);
        NearbyLocationsScreen.showError(screen, errorMessage);
    }
}
