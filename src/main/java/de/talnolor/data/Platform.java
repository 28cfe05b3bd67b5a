package de.talnolor.data;

import java.io.Serializable;

/**
 * A platform, track or gate: its text and the kind of place it names.
 */
public class Platform implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        UNKNOWN, PLATFORM, STOP_PLATFORM, GATE, PIER, PARKING_LOT, FLOOR, CHECK_IN, CHECK_OUT, IGNORE, INFO
    }

    public String text;
    public Type type = Type.UNKNOWN;

    public Platform(String text) {
        this.text = text;
    }

    public Platform(String text, Type type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    /** The platform text; TextFormat reads it under this name. */
    public String getName() {
        return text;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return text;
    }
}
