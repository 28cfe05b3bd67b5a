package de.talnolor.hci.model;

import java.util.List;

public class HCIJourneyPath {
    private HCIPolylineGroup polyG;
    private List<Integer> mSec;
    private List<Integer> dirGeo;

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
