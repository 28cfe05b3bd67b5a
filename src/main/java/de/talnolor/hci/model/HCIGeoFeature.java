/*
 * Read-only record: a title, an Integer icoX, an Integer list geoDataXL, an ordered list of
 * HCICoord points and a message list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIGeoFeature {
    private String title;
    private Integer icoX;
    private List<Integer> geoDataXL = new ArrayList<>();
    /**
     * Kept in ArrayList order; empty on a fresh instance, like the other lists.
     */
    private List<HCICoord> points = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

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
