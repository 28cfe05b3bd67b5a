package de.talnolor.hci.model;

/**
 * The id of the created or replaced subscription.
 */
public class HCIServiceResult_SubscrCreate extends HCIServiceResult {
    private int subscrId;

    public int getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(int subscrId) {
        this.subscrId = subscrId;
    }
}
