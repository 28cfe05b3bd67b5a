package app.location.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.data.Location;

/**
 * Pushes the current state into the data cache whenever the combined source emits
 */
public class LocationChangeObserver implements Observer {

    public final StationTableViewModel.ModeObserver outer;

    public LocationChangeObserver(StationTableViewModel.ModeObserver outer) {

        this.outer = outer;
    }

    @Override
    public void onChanged(Object arg) {
        Location loc = (Location) arg;
        // The emitted location is unused. Every emission hands the shared state object to
        // sourceData.m again.
        outer.viewModel.sourceData.setValue(outer.viewModel.state);
    }
}
