/*
 * Read-only key and value string pair; both null until written.
 */
package de.talnolor.hci.model;

public class HCIKeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
