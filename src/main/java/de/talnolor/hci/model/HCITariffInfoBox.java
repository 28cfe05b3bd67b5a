/*
 * Holds one tariff info box: text lines, a price, external content, several Integer references and
 * two lists. No constructor or setter assigns the fields, so outside reflection they keep their
 * defaults: null for the single values and empty lists for fareSetRefL and msgL.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBox {
    private String title;
    private String subline;
    private String description;
    private Integer icoX;
    private Integer fSecRefX;
    private Integer tSecRefX;
    private HCITariffPrice price;
    private HCIExternalContent extCont;
    private List<Integer> fareSetRefL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getSubline() {
        return subline;
    }

    public String getDescription() {
        return description;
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

    public HCITariffPrice getPrice() {
        return price;
    }

    public HCIExternalContent getExtCont() {
        return extCont;
    }

    /**
     * Returns the held list itself, so changes made by the caller show in this box.
     */
    public List<Integer> getFareSetRefL() {
        return fareSetRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
