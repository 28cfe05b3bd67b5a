package de.talnolor.maps.pojo;

/**
 * A quick selection item of the mobility map: it selects one location layer.
 */
public class QuickSelectionItem {
    public LocationLayer layerRef;

    public LocationLayer getLayerRef() {
        return layerRef;
    }
}
