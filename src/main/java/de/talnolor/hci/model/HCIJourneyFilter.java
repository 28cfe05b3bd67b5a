/*
 * Mutable holder for one journey filter: a type and mode from the two filter enums, a value and
 * meta string, and an optional location index.
 */
package de.talnolor.hci.model;

public class HCIJourneyFilter {
    private HCIJourneyFilterType type;
    private HCIJourneyFilterMode mode;
    private String value;
    private String meta;
    /**
     * Boxed so it stays null when no index is set; setLocIdx(null) clears it again.
     */
    private Integer locIdx;

    public HCIJourneyFilterType getType() {
        return type;
    }

    public void setType(HCIJourneyFilterType type) {
        this.type = type;
    }

    public HCIJourneyFilterMode getMode() {
        return mode;
    }

    public void setMode(HCIJourneyFilterMode mode) {
        this.mode = mode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public Integer getLocIdx() {
        return locIdx;
    }

    public void setLocIdx(Integer locIdx) {
        this.locIdx = locIdx;
    }
}
