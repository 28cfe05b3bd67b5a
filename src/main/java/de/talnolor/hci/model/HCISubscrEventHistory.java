package de.talnolor.hci.model;

import java.util.List;

public class HCISubscrEventHistory {
    private List<HCISubscrEventRT> rtEvents;

    public List<HCISubscrEventRT> getRtEvents() {
        return rtEvents;
    }
}
