/*
 * Lazily creates one LocationService under a class lock and returns it on every later call,
 * ignoring that call's context.
 */
package de.talnolor.positioning;

import android.content.Context;

/**
 * Gives the app's one location service.
 */
public final class LocationServiceFactory {

    public static LocationService instance;

    private LocationServiceFactory() {
    }

    public static synchronized LocationService getLocationService(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }
}
