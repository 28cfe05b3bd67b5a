/*
 * Read-only id and name pair, both null until written.
 */
package de.talnolor.hci.model;

public class HCIRegion {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
