package de.talnolor.hci.model;

/**
 * A statistics subscription: of a region, or of a line (its name and the daily time window as epoch milliseconds).
 */
public class HCISubscrStat {
    private int regionId;
    private String line;
    private Long lineBegin;
    private Long lineEnd;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public Long getLineBegin() {
        return lineBegin;
    }

    public void setLineBegin(Long lineBegin) {
        this.lineBegin = lineBegin;
    }

    public Long getLineEnd() {
        return lineEnd;
    }

    public void setLineEnd(Long lineEnd) {
        this.lineEnd = lineEnd;
    }
}
