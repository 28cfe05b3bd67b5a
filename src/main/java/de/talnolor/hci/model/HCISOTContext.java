/*
 * Read-only context record with calcDate, calcTime and locMode strings and five boxed values,
 * prodX and four LocX fields, each null when unset; the strings are handed back exactly as stored,
 * with no parsing.
 */
package de.talnolor.hci.model;

public class HCISOTContext {
    private String calcDate;
    private String calcTime;
    private String locMode;
    private Integer prodX;
    private Integer pLocX;
    private Integer cLocX;
    private Integer nLocX;
    private Integer fLocX;

    public String getCalcDate() {
        return calcDate;
    }

    public String getCalcTime() {
        return calcTime;
    }

    public String getLocMode() {
        return locMode;
    }

    public Integer getProdX() {
        return prodX;
    }

    public Integer getPLocX() {
        return pLocX;
    }

    public Integer getCLocX() {
        return cLocX;
    }

    public Integer getNLocX() {
        return nLocX;
    }

    public Integer getFLocX() {
        return fLocX;
    }
}
