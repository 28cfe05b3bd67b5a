/*
 * One-constant id enum with a lookup by name.
 */
package de.talnolor.hci.model;

public enum HCIClientId {
    TALNOLOR;

    /**
     * Exact name match, so only "TALNOLOR" succeeds; anything else, null included, throws
     * IllegalArgumentException.
     */
    public static HCIClientId fromValue(String v) {
        for (HCIClientId c : values()) {
            if (c.name().equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
