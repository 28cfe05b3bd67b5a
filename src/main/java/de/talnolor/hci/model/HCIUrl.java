/*
 * Wraps a single url string, exposed by its getter only.
 */
package de.talnolor.hci.model;

public class HCIUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
