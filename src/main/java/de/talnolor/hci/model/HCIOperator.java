/*
 * Read-only operator record of a name, a boxed icoX and a url string.
 */
package de.talnolor.hci.model;

public class HCIOperator {
    private String name;
    private Integer icoX;
    private String url;

    public String getName() {
        return name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public String getUrl() {
        return url;
    }
}
