/*
 * Request with input, date, time and extId strings plus a list of journey filters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_DralaTo extends HCIServiceRequest {
    private String input;
    private String date;
    private String time;
    private String extId;
    /**
     * With no setter, filters are added to the list getJnyFltrL() returns; it starts empty and
     * this class never replaces it.
     */
    private List<HCIJourneyFilter> jnyFltrL =new ArrayList<>();

    public void setInput(String input) {
        this.input = input;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }
}
