/*
 * Read-only remark record: an HCIRemarkType, code, txtN and url strings, and boxed prio and icoX
 * values that stay null when absent rather than reading 0.
 */
package de.talnolor.hci.model;

public class HCIRemark {
    private HCIRemarkType type;
    private String code;
    private Integer prio;
    private String txtN;
    private String url;
    private Integer icoX;

    public HCIRemarkType getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public Integer getPrio() {
        return prio;
    }

    public String getTxtN() {
        return txtN;
    }

    public String getUrl() {
        return url;
    }

    public Integer getIcoX() {
        return icoX;
    }
}
