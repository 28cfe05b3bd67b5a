/*
 * Single-constant enum with a lookup by name.
 */
package de.talnolor.hci.model;

public enum HCIExtension {
    TALNOLOR;

    /**
     * Case-sensitive exact match; "TALNOLOR" succeeds and any other input, null included, throws
     * IllegalArgumentException.
     */
    public static HCIExtension fromValue(String v) {
        for (HCIExtension c : values()) {
            if (c.name().equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
