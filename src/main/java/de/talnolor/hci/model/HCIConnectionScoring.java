/*
 * Tags a list of HCIConnectionScore entries with a free-form String type rather than an enum.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoring {
    private String type;
    private List<HCIConnectionScore> conScoreL = new ArrayList<>();

    public String getType() {
        return type;
    }

    public List<HCIConnectionScore> getConScoreL() {
        return conScoreL;
    }
}
