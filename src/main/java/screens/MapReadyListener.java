package screens;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Told when a map screen's map is ready and when it goes away. onMapReady returns whether the
 * listener put something on the map.
 */
public interface MapReadyListener {
    boolean onMapReady(MapViewModel mapViewModel);

    void onMapDetached(MapViewModel mapViewModel);
}
