package de.talnolor.hci.model;

import java.util.List;

public class HCIConnectionScoreGroup {
    private String grpid;
    private List<HCIConnectionScoring> conScoringL;

    public String getGrpid() {
        return grpid;
    }

    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }
}
