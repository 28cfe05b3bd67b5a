/*
 * Result subtype with an HCICommon block, a type value, a journey list, a global message list, and
 * the fpB and fpE strings. Both lists start empty, and four getters expose common, type and the
 * two lists.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_WellaLin extends HCIServiceResult {
    private HCICommon common;
    private HCIWellaLinType type;
    private List<HCIJourney> jnyL = new ArrayList<>();
    private List<HCIMessage> globMsgL = new ArrayList<>();
    private String fpB;
    private String fpE;

    public HCICommon getCommon() {
        return common;
    }

    public HCIWellaLinType getType() {
        return type;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public List<HCIMessage> getGlobMsgL() {
        return globMsgL;
    }
}
