/*
 * Holds a map setup of base layers, overlays, tags and string attributes, all given at
 * construction and stored as passed. The two find methods scan their layer list in order and
 * return the first layer whose id matches the argument by Objects.equals, or null when none does.
 */
package de.talnolor.data;

import de.talnolor.proguard.KeepFields;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@KeepFields
public final class MapConfig {
    private final List<MapLayer> baseLayers;
    private final List<MapLayer> overlays;
    private final List<String> tags;
    private final Map<String, String> attributes;

    public MapConfig(List<MapLayer> list, List<MapLayer> list2, List<String> list3, Map<String, String> map) {
        this.baseLayers = list;
        this.overlays = list2;
        this.tags = list3;
        this.attributes = map;
    }

    /**
     * Returns null for a key that has no attribute.
     */
    public final String getAttribute(String str) {
        return this.attributes.get(str);
    }

    public final MapLayer findBaseLayer(String str) {
        for (MapLayer mapLayer : this.baseLayers) {
            if (Objects.equals(mapLayer.getId(), str)) {
                return mapLayer;
            }
        }
        return null;
    }

    public final MapLayer findOverlay(String str) {
        for (MapLayer mapLayer : this.overlays) {
            if (Objects.equals(mapLayer.getId(), str)) {
                return mapLayer;
            }
        }
        return null;
    }

    public final List<String> getTags() {
        return this.tags;
    }
}
