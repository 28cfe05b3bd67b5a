package app.locationsearch;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.io.Serializable;

/**
 * What a location search looks for and what the location search screen offers: the typed text
 * (mode 0, server LOC_MATCH) or the surroundings of a point (mode 2, LOC_GEO_POS), and the fixed
 * entries shown above the results while nothing is typed.
 */
public class LocationSearchParams implements Serializable {
    public static final int MODE_NAME = 0;
    public static final int MODE_NEARBY = 2;

    public String hint;
    /** Text the search starts with. */
    public String text;
    public boolean stationsOnly;
    public boolean showCurrentPosition = true;
    public boolean showNearbyStops;
    public boolean showNearbyJourneys;
    public boolean showMapSelection;
    public boolean showNearbyPoi;
    public boolean showCalendar;
    public boolean showFavorites = true;
    public int mode = MODE_NAME;
    public Location location;
    public GeoPoint point;
    /** Most results wanted; -1 lets the server decide. */
    public int maxResults = -1;
    public boolean exactMatch;
    /**
     * Set by the tariff search: whether the history is offered, the location
     * types looked for ("META") and the station filter of the tariff filter. The location search
     * does not read them yet.
     */
    public boolean showHistory = true;
    public String type;
    public String filter;

    public void setStationsOnly(boolean stationsOnly) {
        this.stationsOnly = stationsOnly;
    }
}
