/*
 * Write-only input for HCIServiceRequest_LocMatch: a location plus a boxed maxLoc that stays null
 * unless set.
 */
package de.talnolor.hci.model;

public class HCILocMatchInput {
    private HCILocation loc;
    private Integer maxLoc;

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }
}
