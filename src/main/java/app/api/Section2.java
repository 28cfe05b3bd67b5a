/*
 * One drawn route piece, made of its geo points, a line descriptor for styling and an optional map
 * of locations keyed by integer. The journey-section constructor wraps the section's overview
 * style in a RouteLineStyle, while the other constructor takes the descriptor directly. Neither
 * constructor sets locations.
 */
package app.api;

import app.collections.RouteLineStyle;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Section2 {

    public final List<GeoPoint> points;
    public Map<Integer, Location> locations;
    public LineDescriptor attributes;

    public Section2(List<GeoPoint> geoPoints, JourneySection section) {
        this.points = geoPoints;   
        this.attributes = new RouteLineStyle(section.getOverviewStyle());
    }

    public Section2(List<GeoPoint> points, LineDescriptor attributes) {

        this.points = points;
        this.attributes = attributes;
    }

    public Location getLocation(int mode) {

        // The key must lie between 0 and size-1. For example, a map of 3 entries is queried for 0,
        // 1 or 2, while 3 or -1 return null without a lookup.
        if (locations != null && locations.size() > mode && mode >= 0) {

            return locations.get(mode);
        }
        return null;
    }
}
