/*
 * Wraps one Android location fix and converts its degrees into whole millionths of a degree for
 * the app's point type.
 */
package de.talnolor.positioning;

import de.talnolor.data.GeoPoint;

/**
 * A position fix of Android's location framework.
 */
public class AndroidGeoPositioning implements GeoPositioning {

    public final android.location.Location location;

    public AndroidGeoPositioning(android.location.Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint getPoint() {
        return new GeoPoint(getLatitude(), getLongitude());
    }

    @Override
    public int getLatitude() {
        // Rounds instead of truncating: 52.5200066 degrees becomes 52520006.6, which is stored as
        // 52520007.
        return (int) Math.round(location.getLatitude() * 1E6);
    }

    @Override
    public int getLongitude() {
        return (int) Math.round(location.getLongitude() * 1E6);
    }
}
