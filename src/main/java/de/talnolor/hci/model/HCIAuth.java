/*
 * Holds an auth kind plus aid and hash strings; only the kind can be read back through a getter.
 */
package de.talnolor.hci.model;

public class HCIAuth {
    private HCIAuthType type;
    private String aid;
    private String hash;

    public HCIAuthType getType() {
        return type;
    }

    public void setType(HCIAuthType type) {
        this.type = type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
