/*
 * Write-only request with a gisCtx string and three boxed flags, getDescription, getPolyline and
 * getEco; a flag left unset stays null, which differs from an explicit false.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_GisRoute extends HCIServiceRequest {
    private String gisCtx;
    private Boolean getDescription;
    private Boolean getPolyline;
    private Boolean getEco;

    public void setGisCtx(String gisCtx) {
        this.gisCtx = gisCtx;
    }

    public void setGetDescription(Boolean getDescription) {
        this.getDescription = getDescription;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }
}
