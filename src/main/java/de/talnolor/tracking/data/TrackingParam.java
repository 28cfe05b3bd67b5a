/*
 * An immutable name and value pair: both fields are final and set only by the constructor.
 */
package de.talnolor.tracking.data;

/**
 * One named value of a tracking entry.
 */
public class TrackingParam {

    public final String name;
    public final String value;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
