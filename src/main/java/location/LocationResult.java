package location;

import java.io.Serializable;

/**
 * Where a location search delivers its pick: the result key the asking screen listens to, and the
 * caller's data that comes back with the location (under "LocationSearch.ResultId").
 */
public class LocationResult implements Serializable {
    public final String requestKey;
    public final Serializable data;

    public LocationResult(String requestKey, Serializable data) {
        this.requestKey = requestKey;
        this.data = data;
    }
}
