/*
 * Wraps one service response: id, meth, err with errTxt, and res. res is typed only as the
 * abstract base, so callers downcast it to the concrete result class they expect.
 */
package de.talnolor.hci.model;

public class HCIServiceResultFrame {
    private String id;
    private HCIServiceMethod meth;
    private HCIServiceError err;
    private String errTxt;
    private HCIServiceResult res;

    public String getId() {
        return id;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    public HCIServiceError getErr() {
        return err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public HCIServiceResult getRes() {
        return res;
    }

    /**
     * res is the only field with a setter, so it can be swapped after the frame is filled.
     */
    public void setRes(HCIServiceResult res) {
        this.res = res;
    }
}
