/*
 * Converts every location of an event search result once, builds an EventLocation for each
 * event-location entry that shares that array, and sorts the entries by time. An optional group
 * filter then limits searchStops, getStops and getAllStops; a null or empty filter means
 * everything is returned. equals and hashCode cover both arrays and the filter.
 */
package app.journey;

import android.text.TextUtils;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.StopInfo;
import app.api.StopSearchService;
import app.converter.LocationConverter;

public class EventSearchResult implements StopSearchService {
    public final StopInfo[] eventResults;
    public final Location[] locations;
    public String filterGroup;

    /**
     * Instantiates a new event search result.
     * 
     * @param svcRes
     *            the HCIServiceResult_EventSearch object to extract
     *            information from
     */
    public EventSearchResult(HCIServiceResult_EventSearch svcRes) {
        // build array of locations
        HCICommon c = svcRes.getCommon();
        // The location list is required because every entry is converted up front.
        if (c == null || c.getLocL() == null) {
            throw new IllegalArgumentException("HCICommon invalid"); //$NON-NLS-1$
        }

        // Position i of this array matches index i of the common location list, which
        // EventLocation relies on when it looks a location up by index.
        locations = new Location[c.getLocL().size()];
        for (int i = 0; i < c.getLocL().size(); i++) {
            HCILocation loc = c.getLocL().get(i);
            LocationConverter lc = new LocationConverter();
            locations[i] = lc.convert(loc, c);
        }

        // build array of stopinfo
        List<HCIEventLocation> evtLocL = svcRes.getEvtLocL();
        // Unlike the location list, a missing event-location list is reported with its own
        // message.
        if (evtLocL == null) {
            throw new IllegalArgumentException("evtLocL invalid"); //$NON-NLS-1$
        }
        eventResults = new StopInfo[evtLocL.size()];
        for (int evtLocIdx = 0; evtLocIdx < evtLocL.size(); evtLocIdx++) {
            eventResults[evtLocIdx] = new EventLocation(svcRes, evtLocIdx, locations);
        }
        // Sorts by the minutes of each entry's time; Arrays.sort on objects is stable, so entries
        // with equal minutes keep their order from evtLocL.
        java.util.Arrays.sort(eventResults, ItemComparator.BY_SEQUENCE);
    }

    @Override
    public List<StopInfo> searchStops(Location loc) {
        List<StopInfo> eventsAtLocation = new ArrayList<StopInfo>();
        for (StopInfo event : eventResults) {
            // A stop matches either the same Location instance or any location with an equal name,
            // so separate locations that share a name are treated alike. loc must not be null.
            if (matchesFilter(event) && (event.getLocation() == loc || event.getLocation().getName().equals(loc.getName()))) {
                eventsAtLocation.add(event);
            }
        }
        return eventsAtLocation;
    }

    @Override
    public void setFilter(String filterGroup) {
        this.filterGroup = filterGroup;
    }

    @Override
    public List<Location> getAllStops() {
        if (TextUtils.isEmpty(filterGroup)) {
            // Without a filter, every converted location is returned in a new list, including
            // locations that no event uses.
            return new ArrayList<Location>(Arrays.asList(locations));
        }
        else {
            List<Location> filteredLocations = new ArrayList<Location>();
            for (StopInfo s : eventResults) {
                if (matchesFilter(s)) {
                    // With a filter, only locations used by a matching event are returned, without
                    // duplicates (checked with equals) and in sorted event order.
                    if (filteredLocations.indexOf(s.getLocation()) < 0) {
                        filteredLocations.add(s.getLocation());
                    }
                }
            }
            return filteredLocations;
        }
    }

    @Override
    public List<StopInfo> getStops() {
        if (TextUtils.isEmpty(filterGroup)) {
            // Returns a copy, so callers cannot reorder or change eventResults.
            return new ArrayList<StopInfo>(Arrays.asList(eventResults));
        }
        else {
            List<StopInfo> filteredEvents = new ArrayList<StopInfo>();
            for (StopInfo s : eventResults) {
                if (matchesFilter(s)) {
                    filteredEvents.add(s);
                }
            }
            return filteredEvents;
        }
    }

    public final boolean matchesFilter(StopInfo stopInfo) {
        // A non-empty filter needs an exact match of the group id, so events without a group id
        // are excluded.
        return TextUtils.isEmpty(filterGroup) || filterGroup.equals(stopInfo.getGroupId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EventSearchResult that = (EventSearchResult) o;

        // Both arrays are compared element by element with the elements' equals.
        if (!java.util.Arrays.equals(locations, that.locations)) {
            return false;
        }
        if (!java.util.Arrays.equals(eventResults, that.eventResults)) {
            return false;
        }
        return !(filterGroup != null ? !filterGroup.equals(that.filterGroup) : that.filterGroup != null);
    }

    @Override
    public int hashCode() {
        // Combines the same three parts that equals compares, using the usual multiplier of 31, so
        // equal objects get equal hash codes.
        int result = java.util.Arrays.hashCode(locations);
        result = 31 * result + java.util.Arrays.hashCode(eventResults);
        result = 31 * result + (filterGroup != null ? filterGroup.hashCode() : 0);
        return result;
    }
}
