package de.talnolor.hci.model;

/**
 * An interval subscription: the journey request repeated in the interval (the app's stored request form).
 */
public class HCISubscrIntvl {
    private String reqParams;

    public String getReqParams() {
        return reqParams;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }
}
