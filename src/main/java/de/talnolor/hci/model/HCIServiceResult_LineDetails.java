/*
 * Result subtype holding an HCICommon block, one HCILine and a list of HCIJourney entries that
 * starts empty; all three have getters only.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineDetails extends HCIServiceResult {
    private HCICommon common;
    private HCILine line;
    private List<HCIJourney> jnyL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public HCILine getLine() {
        return line;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }
}
