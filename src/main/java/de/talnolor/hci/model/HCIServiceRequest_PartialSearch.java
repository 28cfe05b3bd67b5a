/*
 * Write-only bundle of search options: HCIViaLocation and HCIAntiViaLocation lists, journey and
 * GIS filter lists, boxed minChgTime, extChgTime, supplChgTime and maxChg values, several boxed
 * flags and an HCITariffRequest. Unlike most request types here, its two filter lists also have
 * getters, so a caller can either add to the held list or swap in its own.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_PartialSearch extends HCIServiceRequest {
    private List<HCIViaLocation> viaLocL = new ArrayList<>();
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    /**
     * Every Boolean and Integer field here is boxed, so an option never set stays null, which is
     * distinct from false or 0.
     */
    private Boolean economic;
    private Integer minChgTime;
    private Integer extChgTime;
    private Integer supplChgTime;
    private Integer maxChg;
    private Boolean ushrp;
    private Boolean getPasslist;
    private Boolean getPolyline;
    private Boolean getEco;
    private Boolean getTariff;
    private HCITariffRequest trfReq;
    /**
     * getJnyFltrL and getGisFltrL return whatever list is currently held: after setJnyFltrL(list)
     * the getter returns that same list, and after setJnyFltrL(null) it returns null.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();

    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }
}
