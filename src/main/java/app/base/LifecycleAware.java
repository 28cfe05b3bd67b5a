package app.base;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A screen that shows a map of its own and is told when that map is set up and released.
 */
public interface LifecycleAware {
    /** Returns whether the screen took over the map's setup. */
    boolean setupMap(MapViewModel model);

    void releaseMap(MapViewModel model);
}
