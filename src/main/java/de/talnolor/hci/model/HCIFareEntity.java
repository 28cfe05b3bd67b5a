package de.talnolor.hci.model;

import java.util.List;

public class HCIFareEntity {
    private List<String> ID;
    private List<String> ON;

    public List<String> getID() {
        return ID;
    }

    public List<String> getON() {
        return ON;
    }
}
