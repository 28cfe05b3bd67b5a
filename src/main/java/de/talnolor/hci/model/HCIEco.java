/*
 * A boxed Integer rating and Double co2, each null when not set.
 */
package de.talnolor.hci.model;

public class HCIEco {
    private Integer rating;
    private Double co2;

    public Integer getRating() {
        return rating;
    }

    public Double getCo2() {
        return co2;
    }
}
