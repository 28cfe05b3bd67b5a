/*
 * Write-only request naming a journey by jid and date, with optional dDate, dTime and dLoc values;
 * dLoc takes a whole HCILocation, and each field stays null until set.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {
    private String jid;
    private String date;
    private String dDate;
    private String dTime;
    private HCILocation dLoc;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }
}
