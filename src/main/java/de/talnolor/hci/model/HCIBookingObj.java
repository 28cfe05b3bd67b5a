/*
 * Read-only record of ten fields with getters only; the Integer and nested-object fields are null
 * when no value was set, while FF is a primitive boolean.
 */
package de.talnolor.hci.model;

public class HCIBookingObj {
    private String p;
    /**
     * Boxed Integer, so a missing value stays null instead of reading as 0.
     */
    private Integer CT;
    private Integer LVL;
    private Integer PRD;
    /**
     * Primitive, so an unset value and false read the same.
     */
    private boolean FF;
    private String FS;
    private HCIBookingPrice PRC;
    private HCIBookingFarePrice FP;
    private HCIBookingService SV;
    private HCIBookingTime TV;

    public String getP() {
        return p;
    }

    public Integer getCT() {
        return CT;
    }

    public Integer getLVL() {
        return LVL;
    }

    public Integer getPRD() {
        return PRD;
    }

    public boolean getFF() {
        return FF;
    }

    public String getFS() {
        return FS;
    }

    public HCIBookingPrice getPRC() {
        return PRC;
    }

    public HCIBookingFarePrice getFP() {
        return FP;
    }

    public HCIBookingService getSV() {
        return SV;
    }

    public HCIBookingTime getTV() {
        return TV;
    }
}
