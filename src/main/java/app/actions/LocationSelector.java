package app.actions;

import de.talnolor.data.Location;

import app.search.SearchResult;

/**
 * Interface for a class that provides a location for an associated location field.
 */
public interface LocationSelector {
    /**
     * Sets a location result for the associated location field.
     * @param loc The location result to set.
     * @param text The text to set for the location.
     */
    void setLocation(SearchResult loc, String text);
    /**
     * Sets a listener to be notified when a {@link Location} has been found for the associated location field.
     * @param locationListener The listener to set.
     */
    void setLocationListener(LocationListener locationListener);

    /**
     * Receives the location found for the associated field.
     */
    interface LocationListener {
        void onLocationFound(Location location);
    }
}
