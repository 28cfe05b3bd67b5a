/*
 * Held in HCIProduct.stat: cnt, ont and cncl are primitive ints that read 0 when unset, while
 * rtIcoX and himIcoX are boxed and read null.
 */
package de.talnolor.hci.model;

public class HCIProductStatus {
    private int cnt;
    private int ont;
    private int cncl;
    private Integer rtIcoX;
    private Integer himIcoX;

    public int getCnt() {
        return cnt;
    }

    public int getOnt() {
        return ont;
    }

    public int getCncl() {
        return cncl;
    }

    public Integer getRtIcoX() {
        return rtIcoX;
    }

    public Integer getHimIcoX() {
        return himIcoX;
    }
}
