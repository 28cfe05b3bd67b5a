package de.talnolor.map.screen;

/**
 * Holds the map screen for the listeners it hands out.
 */
public final class MapScreenRef {
    public MapScreen mapScreen;

    public MapScreenRef(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }
}
