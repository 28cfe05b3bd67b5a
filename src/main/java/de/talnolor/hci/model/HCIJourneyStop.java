/*
 * Describes one stop of a journey, as the elements of HCIJourney.getStopL() and its single-stop
 * fields. Most fields come in pairs prefixed a and d, and the time and platform fields split
 * further into S and R variants, so four time strings and four platforms sit side by side. Like
 * HCIJourney it offers only getters, so values arrive through reflection or stay at their
 * defaults.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyStop {
    private Integer locX;
    private Integer idx;
    private String aTimeS;
    private String aTimeR;
    private String dTimeS;
    private String dTimeR;
    /**
     * Boxed offsets stay null when unset, so a missing offset is distinct from an offset of 0.
     */
    private Integer aTZOffset;
    private Integer dTZOffset;
    private HCIPlatform aPltfS;
    private HCIPlatform aPltfR;
    private HCIPlatform dPltfS;
    private HCIPlatform dPltfR;
    /**
     * Primitive flags read false when unset, while aOutR and dInR below are boxed Boolean and can
     * also be null, giving them three states.
     */
    private boolean aPlatfCh;
    private boolean dPlatfCh;
    private boolean aCncl;
    private boolean dCncl;
    private Boolean aOutR;
    private Boolean dInR;
    private boolean aHide;
    private boolean dHide;
    private Integer aIconRX;
    private Integer dIconRX;
    private Integer aLocX;
    private Integer dLocX;
    private Integer dProdX;
    private boolean isAdd;
    /**
     * Starts empty; getMsgL() returns this same list, so additions made by a caller stay on the
     * stop.
     */
    private List<HCIMessage> msgL = new ArrayList<>();

    public Integer getLocX() {
        return locX;
    }

    public Integer getIdx() {
        return idx;
    }

    public String getATimeS() {
        return aTimeS;
    }

    public String getATimeR() {
        return aTimeR;
    }

    public String getDTimeS() {
        return dTimeS;
    }

    public String getDTimeR() {
        return dTimeR;
    }

    public Integer getATZOffset() {
        return aTZOffset;
    }

    public Integer getDTZOffset() {
        return dTZOffset;
    }

    public HCIPlatform getAPltfS() {
        return aPltfS;
    }

    public HCIPlatform getAPltfR() {
        return aPltfR;
    }

    public HCIPlatform getDPltfS() {
        return dPltfS;
    }

    public HCIPlatform getDPltfR() {
        return dPltfR;
    }

    public boolean getAPlatfCh() {
        return aPlatfCh;
    }

    public boolean getDPlatfCh() {
        return dPlatfCh;
    }

    public boolean getACncl() {
        return aCncl;
    }

    public boolean getDCncl() {
        return dCncl;
    }

    public Boolean getAOutR() {
        return aOutR;
    }

    public Boolean getDInR() {
        return dInR;
    }

    public boolean getAHide() {
        return aHide;
    }

    public boolean getDHide() {
        return dHide;
    }

    public Integer getAIconRX() {
        return aIconRX;
    }

    public Integer getDIconRX() {
        return dIconRX;
    }

    public Integer getALocX() {
        return aLocX;
    }

    public Integer getDLocX() {
        return dLocX;
    }

    public Integer getDProdX() {
        return dProdX;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
