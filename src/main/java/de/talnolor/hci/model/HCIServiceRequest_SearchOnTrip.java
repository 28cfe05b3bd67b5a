/*
 * Adds a jid, an HCISearchOnTripMode, an HCILocationData and a reconstruction list to the fields
 * of HCIServiceRequest_TripSearch, all set through setters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest_TripSearch {
    private String jid;
    private HCISearchOnTripMode sotMode;
    private HCILocationData locData;
    /**
     * setReconL stores the given list itself in place of this empty one.
     */
    private List<HCIReconstruction> reconL = new ArrayList<>();

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setSotMode(HCISearchOnTripMode sotMode) {
        this.sotMode = sotMode;
    }

    public void setLocData(HCILocationData locData) {
        this.locData = locData;
    }

    public void setReconL(List<HCIReconstruction> reconL) {
        this.reconL = reconL;
    }
}
