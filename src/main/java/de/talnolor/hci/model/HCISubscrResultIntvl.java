/*
 * Interval entry of a search result, carrying just an int subscrId with a getter.
 */
package de.talnolor.hci.model;

public class HCISubscrResultIntvl {
    private int subscrId;

    public int getSubscrId() {
        return subscrId;
    }
}
