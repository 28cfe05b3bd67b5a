package de.talnolor.hci.model;

import java.util.List;

public class HCIServiceResult_DralaTo extends HCIServiceResult {
    private HCICommon common;
    private List<HCIJourney> jnyL;

    public HCICommon getCommon() {
        return common;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }
}
