package de.talnolor.utils;

import de.talnolor.data.GeoPoint;

/**
 * Distances between coordinates.
 */
public final class GeoUtils {

    private static final double EARTH_RADIUS_M = 6371000.0;

    private GeoUtils() {
    }

    /** Great-circle distance in meters (haversine), rounded. */
    public static int distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    public static int getDistance(GeoPoint a, GeoPoint b) {
        return distance(a, b);
    }

    // The route elements of a walk carry no coordinates
    // of their own, so an element is shown within its walk.

    /** The bounds shown for route element index of the walk: its departure and arrival. */
    public static GeoPoint[] getNavigationBounds(app.api.IndividualSection section, int index) {
        GeoPoint from = section.getDepartureStop().getLocation().getPoint();
        GeoPoint to = section.getArrivalStop().getLocation().getPoint();
        return from == null || to == null ? null : new GeoPoint[]{from, to};
    }

    /** The point marked for route element index of the walk: its departure. */
    public static GeoPoint getNavigationPoint(app.api.IndividualSection section, int index) {
        return section.getDepartureStop().getLocation().getPoint();
    }
}
