/*
 * Result subtype with an HCICommon block and locXL, a list of Integer values that starts empty;
 * there are no setters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGraph extends HCIServiceResult {
    private HCICommon common;
    private List<Integer> locXL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public List<Integer> getLocXL() {
        return locXL;
    }
}
