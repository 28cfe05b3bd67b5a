/*
 * Describes one location and serves both directions: setters fill lid, type, name, extId, eteId
 * and the coordinate when a location goes into HCILocMatchInput, HCILocationData or request lists,
 * while the remaining fields have only getters and are read back, as from
 * HCILocMatchResult.getLocL(). eteId is the one field that can be set but not read.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCILocation {
    private String lid;
    private HCILocationType type;
    private String name;
    private String extId;
    private String eteId;
    private HCICoord crd;
    private Integer pCls;
    private List<HCIMessage> msgL = new ArrayList<>();
    /**
     * The three list fields start empty, so on a fresh object their getters return an empty live
     * list rather than null.
     */
    private List<Integer> rRefL = new ArrayList<>();
    private Integer icoX;
    /** The lines at the location: indices into the common product list. */
    private List<Integer> pRefL = new ArrayList<>();
    /** The tariff of the location: its ticket links. */
    private HCITariffResult trfRes;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public HCILocationType getType() {
        return type;
    }

    public void setType(HCILocationType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public Integer getPCls() {
        return pCls;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public List<Integer> getPRefL() {
        return pRefL;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }
}
