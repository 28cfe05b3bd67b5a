package de.talnolor.maps.data;

import org.json.JSONObject;

/**
 * One named map configuration of the map configuration file.
 */
public class MapConfiguration {
    public final String name;
    public final JSONObject json;

    public MapConfiguration(String name, JSONObject json) {
        this.name = name;
        this.json = json;
    }

    public String getName() {
        return name;
    }
}
