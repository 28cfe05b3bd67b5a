/*
 * Holds a traffic message's name, icoX and locX Integers and a polyline group, all read-only and
 * null unless set reflectively.
 */
package de.talnolor.hci.model;

public class HCITrafficMessage {
    private String name;
    private Integer icoX;
    private Integer locX;
    private HCIPolylineGroup polyG;

    public String getName() {
        return name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getLocX() {
        return locX;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }
}
