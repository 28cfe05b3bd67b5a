/*
 * Holds Integer eventX and locX, null when absent, plus date and time kept as raw Strings with no
 * parsing or format check.
 */
package de.talnolor.hci.model;

public class HCIEventLocation {
    private Integer eventX;
    private Integer locX;
    private String date;
    private String time;

    public Integer getEventX() {
        return eventX;
    }

    public Integer getLocX() {
        return locX;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
