/*
 * Result of a route search, built through TripResultBuilder, that holds the drawn sections plus
 * partial and complete flags set afterwards. The result keeps the builder's own route list, so
 * routes added after build also show up in the built result. getRoutes and getAllPoints return new
 * Vectors.
 */
package app.api;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("unused")
public final class TripResult {

    public boolean partial;
    public boolean complete;
    public final List<Section2> routes;

    private TripResult(TripResultBuilder builder) {
        this.routes = builder.routes;
    }

    public Vector<GeoPoint> getAllPoints() {
        Vector<GeoPoint> result = new Vector<>();
        for (Section2 s : getRoutes()) {
            // Points are appended in route order, so routes with 3 and 2 points give 5 points.
            result.addAll(s.points);
        }

        return result;
    }

    public Vector<Section2> getRoutes() {
        return new Vector<>(this.routes);
    }

    public boolean isEmpty() {
        // A result counts as empty only once a flag is set. A result with neither partial nor
        // complete is treated as not empty, even without routes.
        if (partial || complete) {
            return getRoutes().size() == 0;
        } else {
            return false;
        }
    }

    public static class TripResultBuilder {

        public List<SectionGroup> sectionGroups;
        public List<Section2> routes = new ArrayList<>();

        public TripResultBuilder() {
            new Vector<>();
        }

        public TripResultBuilder addRoute(Section2 value) {
            // Null sections are dropped, so routes never holds null.
            if (value != null) {
                this.routes.add(value);
            }
            return this;
        }

        public TripResult build() {
            return new TripResult(this);
        }
    }

}
