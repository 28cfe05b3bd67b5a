/*
 * Describes one ticket with name, desc and dtl text, a HCITariffPrice and external content;
 * getters only, so every field is null until set reflectively.
 */
package de.talnolor.hci.model;

public class HCITariffTicket {
    private String name;
    private String desc;
    private String dtl;
    private HCITariffPrice price;
    private HCIExternalContent extCont;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDtl() {
        return dtl;
    }

    public HCITariffPrice getPrice() {
        return price;
    }

    public HCIExternalContent getExtCont() {
        return extCont;
    }
}
