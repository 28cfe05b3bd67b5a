/*
 * Request subtype whose twelve fields are written only through setters; the class has no getters,
 * so nothing here reads them back.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_WellaLin extends HCIServiceRequest {
    /**
     * Only jnyFltrL has an initial value, an empty list; every other field is null until its
     * setter runs, and dur and maxJny are boxed so they can stay null.
     */
    private HCIWellaLinType type;
    private HCILocation stbLoc;
    private HCILocation dirLoc;
    private String date;
    private String time;
    private String aTimeS;
    private String dTimeS;
    private String jid;
    private Integer dur;
    private Integer maxJny;
    /**
     * setJnyFltrL keeps the caller's list itself, so a null argument leaves this field null
     * instead of empty.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private String qrCode;

    public void setType(HCIWellaLinType type) {
        this.type = type;
    }

    public void setStbLoc(HCILocation stbLoc) {
        this.stbLoc = stbLoc;
    }

    public void setDirLoc(HCILocation dirLoc) {
        this.dirLoc = dirLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
