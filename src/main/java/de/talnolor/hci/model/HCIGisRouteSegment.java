/*
 * Read-only segment record: name and manTx strings, Integer dist and icoX, the Integer pair polyS
 * and polyE, and lists of Integer refs and messages.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIGisRouteSegment {
    private String name;
    private String manTx;
    private Integer dist;
    private Integer icoX;
    /**
     * polyS and polyE are boxed, so each can be null independently of the other.
     */
    private Integer polyS;
    private Integer polyE;
    private List<Integer> rRefL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getManTx() {
        return manTx;
    }

    public Integer getDist() {
        return dist;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getPolyS() {
        return polyS;
    }

    public Integer getPolyE() {
        return polyE;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
