/*
 * A read-only connection record: scalar fields, an ordered list of HCIConSection entries,
 * messages, and nested objects for error, reservation and subscription state, eco, reconstruction,
 * service days and tariffs, all exposed through getters only.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnection {
    private String cid;
    private String date;
    private String dur;
    /**
     * Boxed, so a missing value reads as null, while the int fields dist and useableTime read 0
     * both when missing and when truly zero.
     */
    private Integer chg;
    private int dist;
    private String cksum;
    /**
     * Sections in list order; starts empty on a fresh instance, like msgL and ovwTrfRefL.
     */
    private List<HCIConSection> secL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();
    private HCIConnectionError err;
    /**
     * Unlike the other object fields this starts at HCIReservationState.N, so getResState is
     * non-null on a fresh instance.
     */
    private HCIReservationState resState = HCIReservationState.N;
    private HCIConSubscrState conSubscr;
    /**
     * Plain booleans, false unless assigned.
     */
    private boolean hasAlt;
    private boolean isAlt;
    private Integer sotRating;
    private HCIEco eco;
    private HCIReconstruction recon;
    private HCIServiceDays sDays;
    private HCITariffResult trfRes;
    private List<HCITariffRef> ovwTrfRefL = new ArrayList<>();
    private Integer badSecRefX;
    private boolean showARSLink;
    private int useableTime;

    public String getCid() {
        return cid;
    }

    public String getDate() {
        return date;
    }

    public String getDur() {
        return dur;
    }

    public Integer getChg() {
        return chg;
    }

    public int getDist() {
        return dist;
    }

    public String getCksum() {
        return cksum;
    }

    /**
     * Returns the live list, so edits go straight into this object.
     */
    public List<HCIConSection> getSecL() {
        return secL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public HCIConnectionError getErr() {
        return err;
    }

    public HCIReservationState getResState() {
        return resState;
    }

    public HCIConSubscrState getConSubscr() {
        return conSubscr;
    }

    public boolean getHasAlt() {
        return hasAlt;
    }

    public boolean getIsAlt() {
        return isAlt;
    }

    public Integer getSotRating() {
        return sotRating;
    }

    public HCIEco getEco() {
        return eco;
    }

    public HCIReconstruction getRecon() {
        return recon;
    }

    public HCIServiceDays getSDays() {
        return sDays;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public List<HCITariffRef> getOvwTrfRefL() {
        return ovwTrfRefL;
    }

    public Integer getBadSecRefX() {
        return badSecRefX;
    }

    public boolean getShowARSLink() {
        return showARSLink;
    }

    public int getUseableTime() {
        return useableTime;
    }
}
