package app.api;

import de.talnolor.data.Location;

import java.util.Vector;

/**
 * Groups locations under one TripResult header. Both fields are public and mutable.
 */
public class LocationSection {

    public TripResult header;
    public Vector<Location> locations;

    public LocationSection(LocationSection.Builder builder) {

    }

    /**
     * Builder of a LocationSection; it holds no values yet.
     */
    public static class Builder {
    }
}
