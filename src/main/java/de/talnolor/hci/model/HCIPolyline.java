/*
 * Holds one crdEncYX string, null until written, read through its getter.
 */
package de.talnolor.hci.model;

public class HCIPolyline {
    private String crdEncYX;

    public String getCrdEncYX() {
        return crdEncYX;
    }
}
