/*
 * Pairs a long score, 0 when unset, with an Integer list conRefL that starts empty.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScore {
    private long score;
    private List<Integer> conRefL = new ArrayList<>();

    public long getScore() {
        return score;
    }

    public List<Integer> getConRefL() {
        return conRefL;
    }
}
