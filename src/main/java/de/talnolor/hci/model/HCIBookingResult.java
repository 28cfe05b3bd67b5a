/*
 * Pairs an HCIFareCommon with the root HCIBookingObjGroup of the group tree.
 */
package de.talnolor.hci.model;

public class HCIBookingResult {
    private HCIFareCommon common;
    private HCIBookingObjGroup BOG;

    public HCIFareCommon getCommon() {
        return common;
    }

    public HCIBookingObjGroup getBOG() {
        return BOG;
    }
}
