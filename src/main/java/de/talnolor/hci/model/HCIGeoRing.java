/*
 * Holds an HCICoord cCrd and Integers maxDist and minDist; cCrd and maxDist are set through
 * setters, and nothing reads a field back within the class.
 */
package de.talnolor.hci.model;

public class HCIGeoRing {
    private HCICoord cCrd;
    private Integer maxDist;
    private Integer minDist;

    public void setCCrd(HCICoord cCrd) {
        this.cCrd = cCrd;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }
}
