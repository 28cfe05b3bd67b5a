/*
 * Write-only request that combines an area, given as an HCIGeoRect or HCIGeoRing, with a date and
 * time, a maxJny value, journey filters, perSize and perStep values, a train position mode and an
 * onlyRT flag. Every boxed field stays null until its setter runs.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {
    private HCIGeoRect rect;
    private HCIGeoRing ring;
    private String date;
    private String time;
    private Integer maxJny;
    /**
     * setJnyFltrL swaps in the caller's list itself rather than copying it, and a null argument
     * replaces the empty default with null.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private Integer perSize;
    private Integer perStep;
    private HCIJourneyTrainPosMode trainPosMode;
    private Boolean onlyRT;

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }
}
