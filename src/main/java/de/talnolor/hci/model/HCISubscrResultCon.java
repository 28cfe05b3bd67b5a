/*
 * Search result entry holding only an int subscrId, which is 0 until assigned.
 */
package de.talnolor.hci.model;

public class HCISubscrResultCon {
    private int subscrId;

    public int getSubscrId() {
        return subscrId;
    }
}
