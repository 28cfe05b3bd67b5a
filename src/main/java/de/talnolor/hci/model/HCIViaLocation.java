/*
 * Holds a via location and an Integer min, writable by setters but without getters.
 */
package de.talnolor.hci.model;

public class HCIViaLocation {
    private HCILocation loc;
    private Integer min;

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
