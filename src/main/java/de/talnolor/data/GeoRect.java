package de.talnolor.data;

/**
 * A geographic rectangle given by its lower left and upper right corner.
 */
public class GeoRect {
    public final GeoPoint lowerLeft;
    public final GeoPoint upperRight;

    public GeoRect(GeoPoint lowerLeft, GeoPoint upperRight) {
        this.lowerLeft = lowerLeft;
        this.upperRight = upperRight;
    }
}
