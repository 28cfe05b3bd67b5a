/*
 * Carries three boxed integers, remX, fIdx and tIdx, each null until written and readable through
 * getters only.
 */
package de.talnolor.hci.model;

public class HCIJourneyRemark {
    private Integer remX;
    private Integer fIdx;
    private Integer tIdx;

    public Integer getRemX() {
        return remX;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public Integer getTIdx() {
        return tIdx;
    }
}
