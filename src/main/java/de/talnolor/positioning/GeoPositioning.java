package de.talnolor.positioning;

import de.talnolor.data.GeoPoint;

/**
 * A position of the device. Latitude and longitude are in millionths of a degree (as GeoPoint).
 */
public interface GeoPositioning {

    GeoPoint getPoint();

    int getLatitude();

    int getLongitude();
}
