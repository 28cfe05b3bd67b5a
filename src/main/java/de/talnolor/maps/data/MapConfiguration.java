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

    /** The mobility map part of this configuration (key "mobilityMap"), or null. */
    public de.talnolor.maps.pojo.MobilityMap getMobilityMapConfiguration() {
        JSONObject mobilityMap = json.optJSONObject("mobilityMap");
        return mobilityMap == null ? null : new com.google.gson.Gson().fromJson(mobilityMap.toString(), de.talnolor.maps.pojo.MobilityMap.class);
    }

    /** Whether the mobility map's quick selection follows the product filter (key "externalProductFilterEnabled"). */
    public boolean isExternalProductFilterEnabled() {
        return json.optBoolean("externalProductFilterEnabled", false);
    }
}
