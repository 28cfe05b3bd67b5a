/*
 * Request subtype collecting the parameters of a trip search through setters; the two filter-list
 * getters are its only readers. The four location lists and the two filter lists start empty.
 * Every other field is a reference type that stays null until set, so a caller can leave any
 * option out. Setters store the given reference, so a list passed in remains shared with the
 * caller.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_TripSearch extends HCIServiceRequest {
    /**
     * These four location lists have no getters, so they can only be replaced whole through their
     * setters, never appended to from outside.
     */
    private List<HCILocation> depLocL = new ArrayList<>();
    private List<HCILocation> arrLocL = new ArrayList<>();
    private List<HCIViaLocation> viaLocL = new ArrayList<>();
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    /**
     * Both are kept exactly as passed; no format is checked here.
     */
    private String outDate;
    private String outTime;
    private Boolean outFrwd;
    private Boolean retFrwd;
    private HCIPTSearchMode pt;
    private Boolean indoor;
    private Boolean economic;
    /**
     * The three change-time values and maxChg are Integer, not int, so null can stand for no value
     * given, distinct from an explicit 0.
     */
    private Integer minChgTime;
    private Integer extChgTime;
    private Integer supplChgTime;
    private Integer maxChg;
    private Boolean ushrp;
    private Boolean getPasslist;
    private Boolean getPolyline;
    private Boolean getEco;
    private Boolean getTariff;
    /**
     * trfReq is stored independently of the getTariff flag; the class does not tie the two
     * together.
     */
    private HCITariffRequest trfReq;
    /**
     * These two filter lists are the only fields with getters, so a caller can either add to the
     * existing list or replace it through the setter; replacing it with null makes the getter
     * return null.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    private String ctxScr;
    private Integer numF;
    private Integer numB;
    private Integer period;
    private Boolean liveSearch;
    private Boolean baim;

    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setOutFrwd(Boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    public void setRetFrwd(Boolean retFrwd) {
        this.retFrwd = retFrwd;
    }

    public void setPt(HCIPTSearchMode pt) {
        this.pt = pt;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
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

    /**
     * Returns the live list, not a copy, so filters added through it become part of this request.
     */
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

    public void setCtxScr(String ctxScr) {
        this.ctxScr = ctxScr;
    }

    public void setNumF(Integer numF) {
        this.numF = numF;
    }

    public void setNumB(Integer numB) {
        this.numB = numB;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setLiveSearch(Boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

    public void setBaim(Boolean baim) {
        this.baim = baim;
    }
}
