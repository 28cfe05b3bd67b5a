/*
 * Read-only style record: an HCIDrawableLineStyleType (SOLID or DOT), two HCIColor values bg and
 * brd, and three Integer fields that stay null when absent.
 */
package de.talnolor.hci.model;

public class HCIDrawableLineStyle {
    private HCIDrawableLineStyleType type;
    private HCIColor bg;
    private HCIColor brd;
    private Integer sIcoX;
    private Integer eIcoX;
    private Integer zIdx;

    public HCIDrawableLineStyleType getType() {
        return type;
    }

    public HCIColor getBg() {
        return bg;
    }

    public HCIColor getBrd() {
        return brd;
    }

    public Integer getSIcoX() {
        return sIcoX;
    }

    public Integer getEIcoX() {
        return eIcoX;
    }

    public Integer getZIdx() {
        return zIdx;
    }
}
