/*
 * One fare with the text fields name, desc, dtl and buttonText, the fSecRefX and tSecRefX values,
 * an isFromPrice flag, an HCITariffPrice, two HCIExternalContent blocks, filter properties, and
 * ticket and message lists. Every field has a getter and none has a setter. The two lists start
 * empty, and the rest stay null until assigned.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFare {
    private String name;
    private String desc;
    private String dtl;
    private String buttonText;
    private Integer fSecRefX;
    private Integer tSecRefX;
    /**
     * Boxed Boolean, so its getter can return null, and unboxing that into a boolean would throw a
     * NullPointerException.
     */
    private Boolean isFromPrice;
    private HCITariffPrice price;
    private HCIExternalContent extCont;
    private HCIExternalContent infoExt;
    private HCITariffFilterProps filterProps;
    private List<HCITariffTicket> ticketL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDtl() {
        return dtl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Integer getFSecRefX() {
        return fSecRefX;
    }

    public Integer getTSecRefX() {
        return tSecRefX;
    }

    public Boolean getIsFromPrice() {
        return isFromPrice;
    }

    public HCITariffPrice getPrice() {
        return price;
    }

    public HCIExternalContent getExtCont() {
        return extCont;
    }

    public HCIExternalContent getInfoExt() {
        return infoExt;
    }

    public HCITariffFilterProps getFilterProps() {
        return filterProps;
    }

    public List<HCITariffTicket> getTicketL() {
        return ticketL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }
}
