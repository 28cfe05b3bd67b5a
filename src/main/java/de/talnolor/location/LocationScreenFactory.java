package de.talnolor.location;

import android.content.Context;

import app.api.DateTime;

import de.talnolor.data.Location;

/**
 * Creates the screen of a location.
 */
public final class LocationScreenFactory {

    private LocationScreenFactory() {
    }

    /** time: the time the screen shows (null for now). */
    public static LocationScreen create(Context context, LocationScreen.Arguments arguments, Location location, DateTime time) {
        LocationScreen screen = new LocationScreen();
        screen.arguments = arguments;
        screen.location = location;
        screen.time = time;
        return screen;
    }
}
