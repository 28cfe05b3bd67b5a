package de.talnolor.hci.model;

import java.util.List;

public class HCICommon {
    private List<HCILocation> locL;
    private List<HCIProduct> prodL;
    private List<HCIRemark> remL;
    private List<HCIHimMessage> himL;
    private List<HCIIcon> icoL;
    private List<HCIOperator> opL;
    private List<HCIDrawableLineStyle> lDrawStyleL;
    private List<HCITrafficMessage> trffMsgL;
    private List<HCIEvent> evtL;
    private List<HCIUrl> urlL;
    private List<HCIGeoData> geoDataL;
    private List<HCIPolyline> polyL;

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
