/*
 * Builds one event stop from the event-location entry at a given index of an event search result.
 * The event and the location are resolved through indices into the result's common lists, and the
 * location can come from an array that was already converted. The date and time are parsed once
 * and the event's messages are collected. The getters return these values or resolve icon and URL
 * indices on demand: getTrack returns the event's icon resource, getDescription its URL and
 * getDirection its webview text.
 */
package app.journey;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEvent;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.StopInfo;
import app.util.CursorColumns;
import app.converter.LocationConverter;

/**
 * Implementation of the StopInfo interface
 * 
 */
public class EventLocation implements StopInfo {

    public final HCIEvent event;
    public final HCICommon commonInfo;
    public final Location location;
    public final DateTime time;
    public final List<ConnectionMessage> messages;

    /**
     * Instantiates a new event location.
     * 
     * @param svcRes
     *            the HCIServiceResult_EventSearch object to extract
     *            information from
     * @param evtLocIdx
     *            the Event Location index
     * @param locations
     *            array of preconverted Locations stored in an apropriate array
     *            to speed up the processing
     */
    public EventLocation(HCIServiceResult_EventSearch svcRes, int evtLocIdx, Location[] locations) {
        commonInfo = svcRes.getCommon();
        // The event list is required because the event is resolved by index from it.
        if (commonInfo == null || commonInfo.getEvtL() == null) {
            throw new IllegalArgumentException("HCICommon invalid");
        }

        // Only the upper bound is checked; a negative index passes here and fails in List.get.
        if (svcRes.getEvtLocL() == null || svcRes.getEvtLocL().size() <= evtLocIdx) {
            throw new IllegalArgumentException("Invalid event index");
        }

        HCIEventLocation el = svcRes.getEvtLocL().get(evtLocIdx);

        // extract event
        event = commonInfo.getEvtL().get(el.getEventX());

        // extract location
        if (locations == null) {
            // Without an array, this single location is converted on the spot; with one, the array
            // must be indexed exactly like the common location list.
            HCILocation loc = commonInfo.getLocL().get(el.getLocX());
            LocationConverter lc = new LocationConverter();
            location = lc.convert(loc, commonInfo);
        }
        else {
            location = locations[el.getLocX()];
        }

        // combine date and time
        time = CursorColumns.parseDateTime(el.getDate(), el.getTime());

        messages = new ArrayList<ConnectionMessage>();
        // Messages are collected once, here, so later changes to the event's message list are not
        // reflected.
        CursorColumns.addMessages(messages, event.getMsgL(), commonInfo, false, null);
    }

    @Override
    public String getName() {
        return event.getName();
    }

    @Override
    public DateTime getTime() {
        return time;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getTrack() {
        String url = null;
        // An icon index that is missing or out of range gives null instead of an exception.
        HCIIcon ico = CursorColumns.getOrNull(commonInfo.getIcoL(), event.getIcoX());
        if (ico != null) {
            url = ico.getRes();
        }
        return url;
    }

    @Override
    public String getDescription() {
        String url = null;
        // A URL index is optional, but when it is present it must be valid for the common URL
        // list.
        if (event.getUrlX() != null) {
            url = commonInfo.getUrlL().get(event.getUrlX()).getUrl();
        }
        return url;
    }

    @Override
    public String getDirection() {
        return event.getWebview();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        // Indexes straight into the list, so valid values run from 0 to getMessageCount() minus
        // one.
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public String getGroupId() {
        return event.getGroupid();
    }

}
