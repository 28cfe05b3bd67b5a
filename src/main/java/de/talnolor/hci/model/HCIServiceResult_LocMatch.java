/*
 * Result subtype carrying an HCICommon block and one HCILocMatchResult, both read-only here and
 * null until assigned.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_LocMatch extends HCIServiceResult {
    private HCICommon common;
    private HCILocMatchResult match;

    public HCICommon getCommon() {
        return common;
    }

    public HCILocMatchResult getMatch() {
        return match;
    }
}
