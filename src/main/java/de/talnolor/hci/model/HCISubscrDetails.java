package de.talnolor.hci.model;

public class HCISubscrDetails {
    private int subscrId;
    private HCISubscrStatus status;
    private HCISubscrEventHistory eventHistory;

    public int getSubscrId() {
        return subscrId;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public HCISubscrEventHistory getEventHistory() {
        return eventHistory;
    }
}
