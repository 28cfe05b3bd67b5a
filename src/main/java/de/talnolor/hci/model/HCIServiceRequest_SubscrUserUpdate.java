/*
 * Request subtype whose userId is filled through its single setter.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
