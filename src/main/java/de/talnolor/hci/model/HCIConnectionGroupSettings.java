/*
 * Wraps one list of HCIConnectionScoreGroup, empty on a fresh instance and returned without
 * copying.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionGroupSettings {
    private List<HCIConnectionScoreGroup> conGrpL = new ArrayList<>();

    public List<HCIConnectionScoreGroup> getConGrpL() {
        return conGrpL;
    }
}
