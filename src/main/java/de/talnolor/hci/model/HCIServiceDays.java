/*
 * Read-only record of boxed fLocX and tLocX values and two strings, sDaysR and sDaysB, as held in
 * HCIJourney's sDaysL list.
 */
package de.talnolor.hci.model;

public class HCIServiceDays {
    private Integer fLocX;
    private Integer tLocX;
    private String sDaysR;
    private String sDaysB;

    public Integer getFLocX() {
        return fLocX;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public String getSDaysR() {
        return sDaysR;
    }

    public String getSDaysB() {
        return sDaysB;
    }
}
