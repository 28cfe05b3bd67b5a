package de.talnolor.hci.model;

/**
 * A journey subscription: the journey id, the journey and the stops and times the user follows (journey and locations in the app's stored form).
 */
public class HCISubscrJny {
    private String jid;
    private String journey;
    private String depLoc;
    private String arrLoc;
    private Long depTime;
    private Long arrTime;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJourney() {
        return journey;
    }

    public void setJourney(String journey) {
        this.journey = journey;
    }

    public String getDepLoc() {
        return depLoc;
    }

    public void setDepLoc(String depLoc) {
        this.depLoc = depLoc;
    }

    public String getArrLoc() {
        return arrLoc;
    }

    public void setArrLoc(String arrLoc) {
        this.arrLoc = arrLoc;
    }

    public Long getDepTime() {
        return depTime;
    }

    public void setDepTime(Long depTime) {
        this.depTime = depTime;
    }

    public Long getArrTime() {
        return arrTime;
    }

    public void setArrTime(Long arrTime) {
        this.arrTime = arrTime;
    }
}
