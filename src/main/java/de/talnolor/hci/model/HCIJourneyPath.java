/*
 * Groups a polyline group with two integer lists, mSec and dirGeo, both starting empty; the
 * getters return the lists themselves, not copies.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyPath {
    private HCIPolylineGroup polyG;
    private List<Integer> mSec = new ArrayList<>();
    private List<Integer> dirGeo = new ArrayList<>();

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<Integer> getMSec() {
        return mSec;
    }

    public List<Integer> getDirGeo() {
        return dirGeo;
    }
}
