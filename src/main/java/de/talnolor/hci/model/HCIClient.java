/*
 * Client description filled through setters only: an HCIClientId, an HCIClientType and six
 * strings, none of them checked, with no getters to read them back.
 */
package de.talnolor.hci.model;

public class HCIClient {
    private HCIClientId id;
    private String name;
    private String ua;
    private HCIClientType type;
    private String os;
    private String l;
    private String v;
    private String res;

    public void setId(HCIClientId id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setType(HCIClientType type) {
        this.type = type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Each setter takes any value, null included, and overwrites the previous one.
     */
    public void setL(String l) {
        this.l = l;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
