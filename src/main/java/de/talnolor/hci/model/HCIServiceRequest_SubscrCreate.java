/*
 * Plain data holder for creating or replacing a subscription, with one getter and one setter per
 * field and no checks. Its fields match those of HCISubscrDetails, minus eventHistory and plus
 * userId, and the four nested subscription objects use the same types there. Setters keep the
 * references passed in, so lists and nested objects stay shared with the caller.
 */
package de.talnolor.hci.model;

import java.util.List;

/**
 * Creates a subscription of the user, or replaces the one with subscrId (weekdays as "1"/"0" per day, times in epoch milliseconds).
 */
public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest {
    private String userId;
    /**
     * Boxed so it can be left null; the delete and details requests use a primitive int id
     * instead, which reads 0 when unset.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    /**
     * Neither list has an initializer, so both read null until set, unlike the lists in the result
     * classes.
     */
    private List<String> channelIdL;
    private List<String> monitorFlags;
    private String serviceDays;
    /**
     * pauseLimit and endDate are boxed Longs that stay null when unset, whereas leadTime,
     * initialDelay, noRtMin and noSound are primitives and always hold a value, 0 or false by
     * default.
     */
    private Long pauseLimit;
    private Long endDate;
    private int leadTime;
    private int initialDelay;
    private int noRtMin;
    private boolean noSound;
    /**
     * The class does not check how many of these four nested objects are set; it accepts any
     * combination, including none or all four.
     */
    private HCISubscrCon conSubscr;
    private HCISubscrIntvl intvlSubscr;
    private HCISubscrJny jnySubscr;
    private HCISubscrStat statSubscr;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public void setStatus(HCISubscrStatus status) {
        this.status = status;
    }

    public List<String> getChannelIdL() {
        return channelIdL;
    }

    /**
     * Keeps the list passed in, not a copy, so later edits by the caller show through
     * getChannelIdL.
     */
    public void setChannelIdL(List<String> channelIdL) {
        this.channelIdL = channelIdL;
    }

    public List<String> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<String> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public Long getPauseLimit() {
        return pauseLimit;
    }

    public void setPauseLimit(Long pauseLimit) {
        this.pauseLimit = pauseLimit;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    public int getNoRtMin() {
        return noRtMin;
    }

    public void setNoRtMin(int noRtMin) {
        this.noRtMin = noRtMin;
    }

    public boolean isNoSound() {
        return noSound;
    }

    public void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public void setConSubscr(HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public HCISubscrIntvl getIntvlSubscr() {
        return intvlSubscr;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public HCISubscrJny getJnySubscr() {
        return jnySubscr;
    }

    public void setJnySubscr(HCISubscrJny jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public HCISubscrStat getStatSubscr() {
        return statSubscr;
    }

    public void setStatSubscr(HCISubscrStat statSubscr) {
        this.statSubscr = statSubscr;
    }
}
