package app.map;

import app.api.Connection;

import de.talnolor.data.Location;

import mapstate.MapStateHolder;

/**
 * What screens beside a map may ask of it.
 */
public interface MapController {
    /** Centres the map on the location and marks it; range is the shown width in metres. */
    void showLocation(Location location, int range);

    /** Shows the connection's route; the returned state is marked dirty to take it off again. */
    MapStateHolder show(Connection connection);
}
