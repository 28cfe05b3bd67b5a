/*
 * Names a group by grpid and holds its HCIConnectionScoring entries, one level below
 * HCIConnectionGroupSettings and one above HCIConnectionScore.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroup {
    private String grpid;
    private List<HCIConnectionScoring> conScoringL = new ArrayList<>();

    public String getGrpid() {
        return grpid;
    }

    public List<HCIConnectionScoring> getConScoringL() {
        return conScoringL;
    }
}
