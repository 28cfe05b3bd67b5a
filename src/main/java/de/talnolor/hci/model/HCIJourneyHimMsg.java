/*
 * Wraps a single boxed himX value, null until written, with only a getter.
 */
package de.talnolor.hci.model;

public class HCIJourneyHimMsg {
    private Integer himX;

    public Integer getHimX() {
        return himX;
    }
}
