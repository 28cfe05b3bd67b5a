package de.talnolor.hci.model;

import java.util.List;

public class HCIGeoFeature {
    private String title;
    private Integer icoX;
    private List<Integer> geoDataXL;
    private List<HCICoord> points;
    private List<HCIMessage> msgL;

    public String getTitle() {
        return title;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public List<Integer> getGeoDataXL() {
        return geoDataXL;
    }

    public List<HCICoord> getPoints() {
        return points;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
