package de.talnolor.data;

import app.api.DateTime;

/**
 * Reference to a journey, understood by the source that produced it. The reference stop and date
 * are optional and null unless a subclass keeps them.
 */
public abstract class JourneyHandle {

    public enum Source {
        UNKNOWN, KERNEL, HCI
    }

    public abstract String getData();

    public abstract Source getSource();

    public Stop getReferenceStop() {
        return null;
    }

    public DateTime getReferenceDate() {
        return null;
    }
}
