/*
 * Read-only view of a stored subscription: its id, status and event history, followed by the same
 * fields the create request carries apart from userId. Every field is private with a getter and no
 * setter, so nothing in this class fills it. The lists and nested objects are null until assigned,
 * and the int and boolean fields read 0 or false.
 */
package de.talnolor.hci.model;

import java.util.List;

public class HCISubscrDetails {
    /**
     * subscrId is a primitive int here, while the create request uses Integer, so a missing id
     * reads as 0 rather than null.
     */
    private int subscrId;
    private HCISubscrStatus status;
    /**
     * eventHistory is the only field without a counterpart in HCIServiceRequest_SubscrCreate.
     */
    private HCISubscrEventHistory eventHistory;
    // The stored subscription (as sent with SUBSCR_CREATE).
    private List<String> channelIdL;
    private List<String> monitorFlags;
    private String serviceDays;
    private Long pauseLimit;
    private Long endDate;
    private int leadTime;
    private int initialDelay;
    private int noRtMin;
    private boolean noSound;
    private HCISubscrCon conSubscr;
    private HCISubscrIntvl intvlSubscr;
    private HCISubscrJny jnySubscr;
    private HCISubscrStat statSubscr;

    public int getSubscrId() {
        return subscrId;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public HCISubscrEventHistory getEventHistory() {
        return eventHistory;
    }

    public List<String> getChannelIdL() {
        return channelIdL;
    }

    public List<String> getMonitorFlags() {
        return monitorFlags;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public Long getPauseLimit() {
        return pauseLimit;
    }

    public Long getEndDate() {
        return endDate;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public int getNoRtMin() {
        return noRtMin;
    }

    public boolean isNoSound() {
        return noSound;
    }

    public HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public HCISubscrIntvl getIntvlSubscr() {
        return intvlSubscr;
    }

    public HCISubscrJny getJnySubscr() {
        return jnySubscr;
    }

    public HCISubscrStat getStatSubscr() {
        return statSubscr;
    }
}
