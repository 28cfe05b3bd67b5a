package app.base;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * A screen that holds a map screen and is told when its map is attached and detached.
 */
public interface MapScreenHost {
    boolean onMapAttached(MapViewModel mapViewModel);

    void onMapDetached(MapViewModel mapViewModel);
}
