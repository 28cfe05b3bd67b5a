package de.talnolor.hci.model;

import java.util.List;

public class HCIServiceResult_LocGeoPos extends HCIServiceResult {
    private HCICommon common;
    private List<HCILocation> locL;

    public HCICommon getCommon() {
        return common;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }
}
