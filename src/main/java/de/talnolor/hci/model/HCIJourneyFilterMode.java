/*
 * Lists the three modes a journey filter can take.
 */
package de.talnolor.hci.model;

public enum HCIJourneyFilterMode {
    INC,
    EXC,
    BIT;

    /**
     * Case-sensitive exact name match; "exc" or null throws IllegalArgumentException.
     */
    public static HCIJourneyFilterMode fromValue(String v) {
        for (HCIJourneyFilterMode c : values()) {
            if (c.name().equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
