/*
 * Five strings held in HCIProduct.prodCtx; name has no getter, so only num, line, lineId and
 * catOut can be read.
 */
package de.talnolor.hci.model;

public class HCIProductContext {
    private String name;
    private String num;
    private String line;
    private String lineId;
    private String catOut;

    public String getNum() {
        return num;
    }

    public String getLine() {
        return line;
    }

    public String getLineId() {
        return lineId;
    }

    public String getCatOut() {
        return catOut;
    }
}
