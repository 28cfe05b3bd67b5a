package de.talnolor.tracking.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen or event as one tracker sees it: the name its mapping gives and the parameters, in
 * order.
 */
public class TrackingEntry {

    public final String name;
    public final List<TrackingParam> params = new ArrayList<>();

    public TrackingEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return params;
    }
}
