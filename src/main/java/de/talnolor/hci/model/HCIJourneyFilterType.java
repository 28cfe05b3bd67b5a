/*
 * Lists the eight kinds of journey filter, parsed by exact name.
 */
package de.talnolor.hci.model;

public enum HCIJourneyFilterType {
    PROD,
    LINE,
    GROUP,
    JID,
    CTX_RECON,
    STATIONS,
    ATTRJ,
    UIC;

    /**
     * "LINE" returns LINE; "line" or null throws IllegalArgumentException carrying the input.
     */
    public static HCIJourneyFilterType fromValue(String v) {
        for (HCIJourneyFilterType c : values()) {
            if (c.name().equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
