package de.talnolor.hci.model;

import java.util.List;

public class HCILocMatchResult {
    private List<HCILocation> locL;

    public List<HCILocation> getLocL() {
        return locL;
    }
}
