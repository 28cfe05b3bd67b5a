/*
 * Write-only request carrying an HCIGeoRect and a date string, both null until set.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_EventLocGeoPos extends HCIServiceRequest {
    private HCIGeoRect rect;
    private String date;

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
