/*
 * Write-only request built around a list of HCIReconstruction entries, plus a storageId, four
 * boxed get flags and an HCITariffRequest, each null until set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {
    /**
     * setOutReconL keeps the caller's list itself; each entry's ctx, date and rBhv come from
     * HCIReconstruction's setters, and a null argument replaces the empty default.
     */
    private List<HCIReconstruction> outReconL = new ArrayList<>();
    private String storageId;
    private Boolean getPolyline;
    private Boolean getPasslist;
    private Boolean getTariff;
    private Boolean getEco;
    private HCITariffRequest trfReq;

    public void setOutReconL(List<HCIReconstruction> outReconL) {
        this.outReconL = outReconL;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }
}
