/*
 * Groups fares under a name, desc and icoX, with the same fSecRefX and tSecRefX pair as each
 * HCITariffFare, a fare list and a message list, both starting empty. All fields are read through
 * getters only.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFareSet {
    private String name;
    private String desc;
    private Integer icoX;
    private Integer fSecRefX;
    private Integer tSecRefX;
    private List<HCITariffFare> fareL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getFSecRefX() {
        return fSecRefX;
    }

    public Integer getTSecRefX() {
        return tSecRefX;
    }

    public List<HCITariffFare> getFareL() {
        return fareL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
