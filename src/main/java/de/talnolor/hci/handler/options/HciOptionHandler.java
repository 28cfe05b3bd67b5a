package de.talnolor.hci.handler.options;

import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The server filters a request option stands for: when the option has a value (or the trigger
 * value), its journey and GIS filters go into the trip search; replaceByValue, if set, is the
 * placeholder in the filters that the option's value replaces.
 */
public class HciOptionHandler {
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    public List<HCIGisFilter> gisFltrL = new ArrayList<>();
    public Object triggerValue;
    public Object replaceByValue;
    public boolean omitDefault;

    public boolean isOmitDefault() {
        return omitDefault;
    }

    public Object getTriggerValue() {
        return triggerValue;
    }

    public Object getReplaceByValue() {
        return replaceByValue;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }
}
