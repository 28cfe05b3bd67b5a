/*
 * Read-only icon description: res, txt and txtS strings, three HCIColor values fg, bg and brd, an
 * HCIShapeType, a shpRes string and an Integer zIdx.
 */
package de.talnolor.hci.model;

public class HCIIcon {
    private String res;
    private String txt;
    private String txtS;
    private HCIColor fg;
    private HCIColor bg;
    private HCIColor brd;
    private HCIShapeType shp;
    private String shpRes;
    /**
     * Boxed like HCIDrawableLineStyle.zIdx, so a missing value reads as null and callers must
     * check before unboxing.
     */
    private Integer zIdx;

    public String getRes() {
        return res;
    }

    public String getTxt() {
        return txt;
    }

    public String getTxtS() {
        return txtS;
    }

    public HCIColor getFg() {
        return fg;
    }

    public HCIColor getBg() {
        return bg;
    }

    public HCIColor getBrd() {
        return brd;
    }

    public HCIShapeType getShp() {
        return shp;
    }

    public String getShpRes() {
        return shpRes;
    }

    public Integer getZIdx() {
        return zIdx;
    }
}
