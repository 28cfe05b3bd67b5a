/*
 * Request subtype holding a list of property name strings and four Boolean flags, each written
 * through its own setter; the class has no getters, so nothing in it reads them back.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {
    /**
     * Starts as an empty list, but setGetProperties stores the caller's list itself, so passing
     * null leaves this field null.
     */
    private List<String> getProperties = new ArrayList<>();
    private Boolean getRegions;
    private Boolean getConGroups;
    private Boolean getEventGroups;
    private Boolean getMapLayerConfig;

    public void setGetProperties(List<String> getProperties) {
        this.getProperties = getProperties;
    }

    public void setGetRegions(Boolean getRegions) {
        this.getRegions = getRegions;
    }

    public void setGetConGroups(Boolean getConGroups) {
        this.getConGroups = getConGroups;
    }

    public void setGetEventGroups(Boolean getEventGroups) {
        this.getEventGroups = getEventGroups;
    }

    public void setGetMapLayerConfig(Boolean getMapLayerConfig) {
        this.getMapLayerConfig = getMapLayerConfig;
    }
}
