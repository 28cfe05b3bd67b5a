/*
 * Result subtype pairing an HCICommon block with a list of HCIEventLocation entries that starts
 * empty and is read through getters only.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_EventSearch extends HCIServiceResult {
    private HCICommon common;
    private List<HCIEventLocation> evtLocL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public List<HCIEventLocation> getEvtLocL() {
        return evtLocL;
    }
}
