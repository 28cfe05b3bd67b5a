/*
 * Wraps one HCILocation, which can be set but not read back here.
 */
package de.talnolor.hci.model;

public class HCIAntiViaLocation {
    private HCILocation loc;

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }
}
