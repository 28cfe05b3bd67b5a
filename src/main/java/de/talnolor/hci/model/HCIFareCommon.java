/*
 * Wraps the FEL list of HCIFareEntity, empty on a fresh instance.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIFareCommon {
    private List<HCIFareEntity> FEL = new ArrayList<>();

    public List<HCIFareEntity> getFEL() {
        return FEL;
    }
}
