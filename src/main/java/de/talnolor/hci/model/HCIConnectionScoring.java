package de.talnolor.hci.model;

import java.util.List;

public class HCIConnectionScoring {
    private String type;
    private List<HCIConnectionScore> conScoreL;

    public String getType() {
        return type;
    }

    public List<HCIConnectionScore> getConScoreL() {
        return conScoreL;
    }
}
