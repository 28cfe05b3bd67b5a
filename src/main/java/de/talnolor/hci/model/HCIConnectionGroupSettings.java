package de.talnolor.hci.model;

import java.util.List;

public class HCIConnectionGroupSettings {
    private List<HCIConnectionScoreGroup> conGrpL;

    public List<HCIConnectionScoreGroup> getConGrpL() {
        return conGrpL;
    }
}
