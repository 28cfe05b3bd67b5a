/*
 * Holds a lineId, prodX and an integer list jnyXL; only prodX has a getter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCILine {
    private String lineId;
    private Integer prodX;
    private List<Integer> jnyXL = new ArrayList<>();

    public Integer getProdX() {
        return prodX;
    }
}
