/*
 * Holds one journey as read back from a result: identifiers, flags, its stops and attached remark,
 * message and service-day lists, plus path and position data. It has only getters and no
 * constructor, so each field keeps its declared default unless written by reflection. Each list
 * getter hands out the live list, so changes made through it alter this object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourney {
    private String jid;
    private String date;
    private Integer prodX;
    private Integer resLDrawStyleX;
    private Integer sumLDrawStyleX;
    private String dirTxt;
    private Integer dirGeo;
    private boolean isCncl;
    /**
     * Starts true, unlike the other primitive flags, so an object whose field is never written
     * reports reachable while isCncl reports false.
     */
    private boolean isRchbl =true;
    /**
     * Primitive int fields such as this one read 0 when unset, so an absent value cannot be told
     * apart from a real 0; the boxed Integer fields stay null instead.
     */
    private int chgDurR;
    private boolean approxDelay;
    private int proc;
    private int procRT;
    private HCIJourneyStop stbStop;
    /**
     * Lists start empty rather than null, so getStopL() and the other list getters can be iterated
     * on a fresh object without a null check.
     */
    private List<HCIJourneyStop> stopL = new ArrayList<>();
    private HCIJourneyStop lPassSt;
    private HCIJourneyStop lPassStRT;
    private List<HCIJourneyRemark> remL = new ArrayList<>();
    private List<HCIJourneyHimMsg> himL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();
    private List<HCIServiceDays> sDaysL = new ArrayList<>();
    private HCIJourneyPath ani;
    private HCIPolylineGroup polyG;
    private HCICoord pos;
    private Integer dist;
    private String durS;
    private Boolean isBase;
    private int chRatingRT;
    private int chRatingSoll;

    public String getJid() {
        return jid;
    }

    public String getDate() {
        return date;
    }

    public Integer getProdX() {
        return prodX;
    }

    public Integer getResLDrawStyleX() {
        return resLDrawStyleX;
    }

    public Integer getSumLDrawStyleX() {
        return sumLDrawStyleX;
    }

    public String getDirTxt() {
        return dirTxt;
    }

    public Integer getDirGeo() {
        return dirGeo;
    }

    public boolean getIsCncl() {
        return isCncl;
    }

    public boolean getIsRchbl() {
        return isRchbl;
    }

    public int getChgDurR() {
        return chgDurR;
    }

    public boolean getApproxDelay() {
        return approxDelay;
    }

    public int getProc() {
        return proc;
    }

    public int getProcRT() {
        return procRT;
    }

    public HCIJourneyStop getStbStop() {
        return stbStop;
    }

    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    public HCIJourneyStop getLPassSt() {
        return lPassSt;
    }

    public HCIJourneyStop getLPassStRT() {
        return lPassStRT;
    }

    public List<HCIJourneyRemark> getRemL() {
        return remL;
    }

    public List<HCIJourneyHimMsg> getHimL() {
        return himL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<HCIServiceDays> getSDaysL() {
        return sDaysL;
    }

    public HCIJourneyPath getAni() {
        return ani;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public HCICoord getPos() {
        return pos;
    }

    public Integer getDist() {
        return dist;
    }

    public String getDurS() {
        return durS;
    }

    public Boolean getIsBase() {
        return isBase;
    }

    public int getChRatingRT() {
        return chRatingRT;
    }

    public int getChRatingSoll() {
        return chRatingSoll;
    }
}
