/*
 * Request subtype naming one subscription by a user id and an int subscrId, both with plain
 * accessors; subscrId reads 0 until set.
 */
package de.talnolor.hci.model;

/**
 * Deletes a subscription of the user.
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {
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
