/*
 * Wraps an integer list polyXL that starts empty and is returned live.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIPolylineGroup {
    private List<Integer> polyXL = new ArrayList<>();

    public List<Integer> getPolyXL() {
        return polyXL;
    }
}
