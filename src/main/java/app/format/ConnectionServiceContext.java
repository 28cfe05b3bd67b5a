package app.format;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * The start of a trip planned from a screen's place: the device's current position (null when it
 * is not known, so the planner asks for the start).
 */
public final class ConnectionServiceContext {

    private ConnectionServiceContext() {
    }

    public static Location create(Context context) {
        return PositionUtils.getCurrentPosition(context);
    }
}
