/*
 * Two String lists, ID and ON, each empty on a fresh instance and returned without copying.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIFareEntity {
    private List<String> ID = new ArrayList<>();
    private List<String> ON = new ArrayList<>();

    public List<String> getID() {
        return ID;
    }

    public List<String> getON() {
        return ON;
    }
}
