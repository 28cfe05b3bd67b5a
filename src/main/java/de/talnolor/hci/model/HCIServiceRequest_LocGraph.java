/*
 * Write-only request with location and journey-filter lists and two boxed flags, getPasslist and
 * findAequivalent.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGraph extends HCIServiceRequest {
    /**
     * Both list setters keep the caller's list itself, so its later edits show here; null drops
     * the empty default.
     */
    private List<HCILocation> locL = new ArrayList<>();
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private Boolean getPasslist;
    private Boolean findAequivalent;

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setFindAequivalent(Boolean findAequivalent) {
        this.findAequivalent = findAequivalent;
    }
}
