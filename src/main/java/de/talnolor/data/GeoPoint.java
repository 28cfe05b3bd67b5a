/*
 * Holds an immutable geographic point as two integer micro-degree coordinates, converts them to
 * decimal degrees on request, and defines value equality so that points with equal coordinates
 * compare and hash alike.
 */
package de.talnolor.data;

import java.io.Serializable;

/**
 * A geographic point in micro degrees (degrees * 1,000,000), latitude first.
 */
public class GeoPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int latitudeE6;
    public final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public double getLatitude() {
        // Dividing by the double 1e6 keeps the fraction, so 52520008 gives 52.520008.
        return latitudeE6 / 1e6;
    }

    public double getLongitude() {
        return longitudeE6 / 1e6;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GeoPoint && ((GeoPoint) obj).latitudeE6 == latitudeE6
                && ((GeoPoint) obj).longitudeE6 == longitudeE6;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal points hash alike; an int overflow here
        // just wraps.
        return 31 * latitudeE6 + longitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
