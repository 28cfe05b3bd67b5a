/*
 * Write-only bundle of a location, a DEP or ARR type, and date and time strings, passed to
 * HCIServiceRequest_SearchOnTrip.setLocData.
 */
package de.talnolor.hci.model;

public class HCILocationData {
    private HCILocation loc;
    private HCILocationDataType type;
    private String date;
    private String time;

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setType(HCILocationDataType type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
