/*
 * Holds twelve typed lists, one per kind of model object, and no other state. Each is an
 * ArrayList, so entries keep the order in which they were added.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCICommon {
    /**
     * Every list starts empty, so on a fresh instance each getter returns an empty list, never
     * null.
     */
    private List<HCILocation> locL = new ArrayList<>();
    private List<HCIProduct> prodL = new ArrayList<>();
    private List<HCIRemark> remL = new ArrayList<>();
    private List<HCIHimMessage> himL = new ArrayList<>();
    private List<HCIIcon> icoL = new ArrayList<>();
    private List<HCIOperator> opL = new ArrayList<>();
    private List<HCIDrawableLineStyle> lDrawStyleL = new ArrayList<>();
    private List<HCITrafficMessage> trffMsgL = new ArrayList<>();
    private List<HCIEvent> evtL = new ArrayList<>();
    private List<HCIUrl> urlL = new ArrayList<>();
    private List<HCIGeoData> geoDataL = new ArrayList<>();
    private List<HCIPolyline> polyL = new ArrayList<>();

    /**
     * Getters return the live lists, not copies, so adding to a returned list changes this object.
     */
    public List<HCILocation> getLocL() {
        return locL;
    }

    public List<HCIProduct> getProdL() {
        return prodL;
    }

    public List<HCIRemark> getRemL() {
        return remL;
    }

    public List<HCIHimMessage> getHimL() {
        return himL;
    }

    public List<HCIIcon> getIcoL() {
        return icoL;
    }

    public List<HCIOperator> getOpL() {
        return opL;
    }

    public List<HCIDrawableLineStyle> getLDrawStyleL() {
        return lDrawStyleL;
    }

    public List<HCITrafficMessage> getTrffMsgL() {
        return trffMsgL;
    }

    public List<HCIEvent> getEvtL() {
        return evtL;
    }

    public List<HCIUrl> getUrlL() {
        return urlL;
    }

    public List<HCIGeoData> getGeoDataL() {
        return geoDataL;
    }

    public List<HCIPolyline> getPolyL() {
        return polyL;
    }
}
