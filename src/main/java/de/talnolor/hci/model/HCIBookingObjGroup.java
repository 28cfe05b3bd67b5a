package de.talnolor.hci.model;

import java.util.List;

public class HCIBookingObjGroup {
    private String p;
    private List<HCIBookingObjGroup> BOGL;
    private List<HCIBookingObj> BOL;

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
