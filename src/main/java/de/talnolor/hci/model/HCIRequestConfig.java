/*
 * Per-frame settings for polyline encoding, realtime mode and a boxed baimInfo flag; each stays
 * null unless its setter runs.
 */
package de.talnolor.hci.model;

public class HCIRequestConfig {
    private HCIPolylineEncoding polyEnc;
    private HCIRealtimeMode rtMode;
    private Boolean baimInfo;

    public void setPolyEnc(HCIPolylineEncoding polyEnc) {
        this.polyEnc = polyEnc;
    }

    public void setRtMode(HCIRealtimeMode rtMode) {
        this.rtMode = rtMode;
    }

    public void setBaimInfo(Boolean baimInfo) {
        this.baimInfo = baimInfo;
    }
}
