/*
 * Write-only request over a list of HCILocation entries, with boxed zoom and getTariff values;
 * setLocL stores the caller's list itself in place of the empty default.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocDetails extends HCIServiceRequest {
    private List<HCILocation> locL = new ArrayList<>();
    private Integer zoom;
    private Boolean getTariff;

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }
}
