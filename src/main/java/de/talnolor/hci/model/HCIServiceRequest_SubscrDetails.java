/*
 * Request subtype with the same two fields as the delete request: a user id, and an int subscrId
 * that reads 0 until setSubscrId is called.
 */
package de.talnolor.hci.model;

/**
 * The stored subscription with its status and events.
 */
public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {
    private String userId;
    private int subscrId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(int subscrId) {
        this.subscrId = subscrId;
    }
}
