/*
 * Result subtype for one HCIJourney with its HCICommon block, the fpB and fpE strings and an
 * HCIMessage list. Only the list has a starting value, empty; the rest stay null until assigned.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyDetails extends HCIServiceResult {
    private HCICommon common;
    private HCIJourney journey;
    private String fpB;
    private String fpE;
    private List<HCIMessage> globMsgL = new ArrayList<>();

    public HCICommon getCommon() {
        return common;
    }

    public HCIJourney getJourney() {
        return journey;
    }

    public String getFpB() {
        return fpB;
    }

    public String getFpE() {
        return fpE;
    }

    public List<HCIMessage> getGlobMsgL() {
        return globMsgL;
    }
}
