/*
 * A group that can nest further groups under BOGL and hold HCIBookingObj entries under BOL,
 * forming a tree.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObjGroup {
    private String p;
    /**
     * Both lists start empty on a fresh instance.
     */
    private List<HCIBookingObjGroup> BOGL = new ArrayList<>();
    private List<HCIBookingObj> BOL = new ArrayList<>();

    public String getP() {
        return p;
    }

    public List<HCIBookingObjGroup> getBOGL() {
        return BOGL;
    }

    public List<HCIBookingObj> getBOL() {
        return BOL;
    }
}
