/*
 * Result subtype with an HCICommon block and a list of HCILocation entries;
 * HCIServiceResult_LocGeoPos has the identical shape.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocDetails extends HCIServiceResult {
    private HCICommon common;
    private List<HCILocation> locL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }
}
