/*
 * Holds a ctx string, Integer fields, the strings durS and durR, lists of Integer refs, messages
 * and HCIGisRouteSegment entries, plus an HCIPolylineGroup. Only dist, minAlt, maxAlt, posAlt and
 * negAlt have setters; everything else is read-only.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIGisRoute {
    private String ctx;
    /**
     * Boxed, so null marks a missing value and a setter can clear it back to null.
     */
    private Integer dist;
    private String durS;
    private String durR;
    private Integer minAlt;
    private Integer maxAlt;
    private Integer posAlt;
    private Integer negAlt;
    private Integer prodX;
    private Integer resLDrawStyleX;
    private Integer sumLDrawStyleX;
    private List<Integer> rRefL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();
    /**
     * Segments in list order; empty on a fresh instance, as are rRefL and msgL.
     */
    private List<HCIGisRouteSegment> segL = new ArrayList<>();
    /**
     * Unlike the lists, polyG stays null until assigned.
     */
    private HCIPolylineGroup polyG;

    public String getCtx() {
        return ctx;
    }

    public Integer getDist() {
        return dist;
    }

    /**
     * Takes any Integer, negatives and null included, with no range check.
     */
    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public String getDurS() {
        return durS;
    }

    public String getDurR() {
        return durR;
    }

    public Integer getMinAlt() {
        return minAlt;
    }

    public void setMinAlt(Integer minAlt) {
        this.minAlt = minAlt;
    }

    public Integer getMaxAlt() {
        return maxAlt;
    }

    public void setMaxAlt(Integer maxAlt) {
        this.maxAlt = maxAlt;
    }

    public Integer getPosAlt() {
        return posAlt;
    }

    public void setPosAlt(Integer posAlt) {
        this.posAlt = posAlt;
    }

    public Integer getNegAlt() {
        return negAlt;
    }

    public void setNegAlt(Integer negAlt) {
        this.negAlt = negAlt;
    }

    public Integer getProdX() {
        return prodX;
    }

    public Integer getResLDrawStyleX() {
        return resLDrawStyleX;
    }

    public Integer getSumLDrawStyleX() {
        return sumLDrawStyleX;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<HCIGisRouteSegment> getSegL() {
        return segL;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }
}
