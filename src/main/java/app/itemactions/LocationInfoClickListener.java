/*
 * Opens an information screen for a clicked history or favorite location, built by
 * LocationScreenFactory in StationTableMode.INFO and shown through the navigator.
 */
package app.itemactions;

import android.view.View;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;

public class LocationInfoClickListener extends LocationClickListener {

    public final ScreenNavigator navigator;

    public LocationInfoClickListener(ScreenNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void handleLocation(View view, Location location) {
        LocationScreen.Arguments params = new LocationScreen.Arguments(null, StationTableMode.INFO);
        // The screen is created with the clicked view's context, and the null arguments are passed
        // on unchanged.
        LocationScreen screen = LocationScreenFactory.create(view.getContext(), params, location, null);
        navigator.showScreen(screen, 7);
    }
}
