/*
 * Result subtype holding an HCICommon block and a list of HCIGeoFeature entries; the list starts
 * empty and neither field has a setter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GeoFeatureGeoPos extends HCIServiceResult {
    private HCICommon common;
    private List<HCIGeoFeature> geoFeatures = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public List<HCIGeoFeature> getGeoFeatures() {
        return geoFeatures;
    }
}
