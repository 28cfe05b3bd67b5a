/*
 * One section of an HCIConnection: its HCIConSectionType, two HCIJourneyStop ends, an HCIJourney,
 * an HCIGisRoute, a recursive list of child sections and lists of journeys and messages.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConSection {
    private HCIConSectionType type;
    private HCIJourneyStop dep;
    private HCIJourneyStop arr;
    private HCIJourney jny;
    private HCIGisRoute gis;
    /**
     * Same type as the enclosing class, so sections can nest to any depth; starts empty.
     */
    private List<HCIConSection> childSecL = new ArrayList<>();
    private List<HCIJourney> parJnyL = new ArrayList<>();
    private List<HCIMessage> msgL = new ArrayList<>();
    /**
     * Primitive, so it reads false when unset.
     */
    private boolean hide;

    public HCIConSectionType getType() {
        return type;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    public HCIJourney getJny() {
        return jny;
    }

    public HCIGisRoute getGis() {
        return gis;
    }

    public List<HCIConSection> getChildSecL() {
        return childSecL;
    }

    public List<HCIJourney> getParJnyL() {
        return parJnyL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public boolean getHide() {
        return hide;
    }
}
