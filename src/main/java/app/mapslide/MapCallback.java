package app.mapslide;

import app.base.LifecycleAware;

/** The screen behind the map of the expanding-map planner. */
public class MapCallback {
    public final LifecycleAware screen;

    public MapCallback(LifecycleAware screen) {
        this.screen = screen;
    }
}
