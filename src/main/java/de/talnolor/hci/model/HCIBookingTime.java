/*
 * Read-only pair of String fields BD and BT, both null until assigned.
 */
package de.talnolor.hci.model;

public class HCIBookingTime {
    private String BD;
    private String BT;

    public String getBD() {
        return BD;
    }

    public String getBT() {
        return BT;
    }
}
