/*
 * Read-only holder of one String field, CC, which is null until assigned.
 */
package de.talnolor.hci.model;

public class HCIBookingFarePrice {
    private String CC;

    public String getCC() {
        return CC;
    }
}
