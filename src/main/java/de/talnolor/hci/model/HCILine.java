package de.talnolor.hci.model;

import java.util.List;

public class HCILine {
    private String lineId;
    private Integer prodX;
    private List<Integer> jnyXL;

    public Integer getProdX() {
        return prodX;
    }
}
