/*
 * Holds the list of HCISubscrEventRT entries of a subscription's history; the list starts empty
 * and is read through its getter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrEventHistory {
    private List<HCISubscrEventRT> rtEvents = new ArrayList<>();

    public List<HCISubscrEventRT> getRtEvents() {
        return rtEvents;
    }
}
