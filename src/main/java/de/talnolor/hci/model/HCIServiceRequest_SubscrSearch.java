package de.talnolor.hci.model;

/**
 * Lists the subscription ids of the user.
 */
public class HCIServiceRequest_SubscrSearch extends HCIServiceRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
