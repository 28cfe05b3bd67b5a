/*
 * Result subtype holding four strings, sD, sT, fpB and fpE, plus an HCIKeyValue list and an
 * HCIRegion list that start empty. All six fields have getters, and none has a setter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ServerInfo extends HCIServiceResult {
    private String sD;
    private String sT;
    private String fpB;
    private String fpE;
    private List<HCIKeyValue> propertyL = new ArrayList<>();
    private List<HCIRegion> regionL = new ArrayList<>();

    public String getSD() {
        return sD;
    }

    public String getST() {
        return sT;
    }

    public String getFpB() {
        return fpB;
    }

    public String getFpE() {
        return fpE;
    }

    public List<HCIKeyValue> getPropertyL() {
        return propertyL;
    }

    public List<HCIRegion> getRegionL() {
        return regionL;
    }
}
