package de.talnolor.hci.model;

import java.util.List;

public class HCIPolylineGroup {
    private List<Integer> polyXL;

    public List<Integer> getPolyXL() {
        return polyXL;
    }
}
