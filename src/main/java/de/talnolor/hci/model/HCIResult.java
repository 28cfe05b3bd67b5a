/*
 * Top-level result: an HCIServiceError and error text, plus the list of service result frames,
 * which starts empty; ver and lang have no getters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIResult {
    private String ver;
    private String lang;
    private HCIServiceError err;
    private String errTxt;
    private List<HCIServiceResultFrame> svcResL = new ArrayList<>();

    public HCIServiceError getErr() {
        return err;
    }

    public String getErrTxt() {
        return errTxt;
    }

    public List<HCIServiceResultFrame> getSvcResL() {
        return svcResL;
    }
}
