/*
 * Wraps one service request with an id, an HCIServiceMethod, a per-frame HCIRequestConfig and the
 * request body; HCIRequest holds a list of these frames, all set through setters.
 */
package de.talnolor.hci.model;

public class HCIServiceRequestFrame {
    private String id;
    private HCIServiceMethod meth;
    private HCIRequestConfig cfg;
    private HCIServiceRequest req;

    public void setId(String id) {
        this.id = id;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public void setCfg(HCIRequestConfig cfg) {
        this.cfg = cfg;
    }

    public void setReq(HCIServiceRequest req) {
        this.req = req;
    }
}
