package de.talnolor.data;

/**
 * One layer (base map or overlay) of a map configuration, found by its id.
 */
public class MapLayer {
    private final String id;

    public MapLayer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
