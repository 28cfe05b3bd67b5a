/*
 * Result subtype with a subset of the trip search result fields: common, fpB, fpE, outConL,
 * outGlobMsgL and sotCtxt. It does not extend HCIServiceResult_GenericTripSearch, so code that
 * takes that type does not accept this one.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Reconstruction extends HCIServiceResult {
    private HCICommon common;
    private String fpB;
    private String fpE;
    private List<HCIConnection> outConL = new ArrayList<>();
    private List<HCIMessage> outGlobMsgL = new ArrayList<>();
    private HCISOTContext sotCtxt;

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

    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }
}
