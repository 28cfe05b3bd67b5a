/*
 * Finds stops for a location, holds a filter string, and exposes all known stops and the current
 * stop list.
 */
package app.api;

import de.talnolor.data.Location;

import java.util.List;

public interface StopSearchService {

    public List<StopInfo> searchStops(Location location);

    public void setFilter(String filter);

    public List<Location> getAllStops();

    public List<StopInfo> getStops();

}
