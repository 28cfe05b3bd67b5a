/*
 * Base for location entry clicks. It records a favorite- or history-specific selection event, then
 * passes the clicked view and location to handleLocation, which each subclass implements.
 */
package app.itemactions;

import android.view.View;

import app.favorites.StoreResult;
import app.history.HistoryAdapter;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public abstract class LocationClickListener implements HistoryAdapter.OnItemClickListener<Location> {

    @Override
    public void onItemClick(View v, StoreResult<Location> result) {
        String trackEvent = result.isFavorite() ? "favorite-location-selected" : "history-location-selected";
        Webbug.trackEvent(trackEvent);
        handleLocation(v, result.getData());
    }

    public abstract void handleLocation(View view, Location location);
}
