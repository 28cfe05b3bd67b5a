/*
 * Read-only holder of two nullable Integers, DS and OS, and an Integer list VL.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingService {
    private Integer DS;
    private Integer OS;
    /**
     * Empty on a fresh instance; the getter returns this same list, not a copy.
     */
    private List<Integer> VL = new ArrayList<>();

    public Integer getDS() {
        return DS;
    }

    public Integer getOS() {
        return OS;
    }

    public List<Integer> getVL() {
        return VL;
    }
}
