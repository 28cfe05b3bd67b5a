package app.actions;

import de.talnolor.data.Location;

import app.locationsearch.LocationSearchParams;

/**
 * Interface for a class that provides a location for an associated location field.
 */
public interface LocationSelector {
    /**
     * Opens the location search for the associated location field.
     * @param config What the search offers and starts with.
     * @param title The title of the search, or null.
     */
    void onSelect(LocationSearchParams config, String title);
    /**
     * Sets a listener to be notified when a {@link Location} has been found for the associated location field.
     * @param locationListener The listener to set.
     */
    void setListener(LocationListener locationListener);

    /**
     * Receives the location found for the associated field.
     */
    interface LocationListener {
        void onLocationFound(Location location);
    }
}
