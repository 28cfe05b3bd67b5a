/*
 * Three auth kinds with a lookup by name.
 */
package de.talnolor.hci.model;

public enum HCIAuthType {
    AID,
    HASH,
    NONE;

    /**
     * Matches by exact, case-sensitive name: fromValue("HASH") gives HASH, while "hash" or null
     * throws IllegalArgumentException.
     */
    public static HCIAuthType fromValue(String v) {
        for (HCIAuthType c : values()) {
            if (c.name().equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
