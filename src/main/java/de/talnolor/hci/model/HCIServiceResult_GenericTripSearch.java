/*
 * Shared base for trip search results: TripSearch, PartialSearch and SearchOnTrip extend it
 * without adding fields, so all three read connections, messages and context strings through these
 * getters. Every field is private with no setter, so only code inside this class or reflection can
 * assign it. The lists start empty, and every other field starts null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GenericTripSearch extends HCIServiceResult {
    private HCICommon common;
    private String fpB;
    private String fpE;
    private List<HCIConnection> outConL = new ArrayList<>();
    private List<HCIMessage> outGlobMsgL = new ArrayList<>();
    private List<HCIMessage> retGlobMsgL = new ArrayList<>();
    private String outCtxScrB;
    private String outCtxScrF;
    private HCISOTContext sotCtxt;
    private HCIConnectionGroupSettings outConGrpSettings;

    public HCICommon getCommon() {
        return common;
    }

    public String getFpB() {
        return fpB;
    }

    public String getFpE() {
        return fpE;
    }

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    public List<HCIMessage> getRetGlobMsgL() {
        return retGlobMsgL;
    }

    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    public HCIConnectionGroupSettings getOutConGrpSettings() {
        return outConGrpSettings;
    }
}
