/*
 * Pairs a HCITariffRefType with three Integer fields, fareSetX, fareX and ticketX, readable by
 * getters only and null until set reflectively.
 */
package de.talnolor.hci.model;

public class HCITariffRef {
    private HCITariffRefType type;
    private Integer fareSetX;
    private Integer fareX;
    private Integer ticketX;

    public HCITariffRefType getType() {
        return type;
    }

    public Integer getFareSetX() {
        return fareSetX;
    }

    public Integer getFareX() {
        return fareX;
    }

    public Integer getTicketX() {
        return ticketX;
    }
}
