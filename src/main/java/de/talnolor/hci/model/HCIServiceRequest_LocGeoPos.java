/*
 * Write-only request with an HCIGeoRing and a boxed maxLoc, both null until set.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {
    private HCIGeoRing ring;
    private Integer maxLoc;

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }
}
