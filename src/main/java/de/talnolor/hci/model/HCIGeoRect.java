/*
 * Holds two HCICoord values, llCrd and urCrd, both settable and null until set; nothing here
 * relates one to the other.
 */
package de.talnolor.hci.model;

public class HCIGeoRect {
    private HCICoord llCrd;
    private HCICoord urCrd;

    public HCICoord getLlCrd() {
        return llCrd;
    }

    public void setLlCrd(HCICoord llCrd) {
        this.llCrd = llCrd;
    }

    public HCICoord getUrCrd() {
        return urCrd;
    }

    public void setUrCrd(HCICoord urCrd) {
        this.urCrd = urCrd;
    }
}
