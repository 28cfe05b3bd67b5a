/*
 * Read-only pair of type and txt strings, used for the platforms of HCIJourneyStop.
 */
package de.talnolor.hci.model;

public class HCIPlatform {
    private String type;
    private String txt;

    public String getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }
}
