/*
 * Result subtype with an HCICommon block and one HCIGisRoute, both null until assigned.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_GisRoute extends HCIServiceResult {
    private HCICommon common;
    private HCIGisRoute gis;

    public HCICommon getCommon() {
        return common;
    }

    public HCIGisRoute getGis() {
        return gis;
    }
}
