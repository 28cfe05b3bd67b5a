/*
 * Turns the model's journeys into the flat list of rows the station table displays. buildEntries
 * normally groups journeys by product group. When the result list is location grouped, it first
 * groups by the name of each journey's first stop, ordered by distance, and then by product group
 * within each stop. Each intermediate row becomes a group header, a location item with a position
 * lookup, or a grouped journey entry. Header and footer are added around a non-empty result, and
 * rebuildEntries reuses the built list, so buildEntries must run first.
 */
package stationtable;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationRequests;
import de.talnolor.utils.GeoUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.api.ResultList;
import app.api.TimedJourney;

import app.format.DepartureSummary;

import grouping.EntryComparators;
import grouping.JourneyGroupComparator;
import grouping.JourneyGrouping;

import groupview.JourneyGroupModel;

public class StationTableEntryList extends BaseEntryList {

    public StationTableEntryList(Context context, StationTableData model, HeaderItem header, FooterItem footer) {
        super(context, model, header, footer);
    }

    /**
     * Not reset when the result list is null, so in that case it keeps the rows of the previous
     * build.
     */
    public List<StationTableItem> entries;

    @Override
    public List<StationTableItem> buildEntries(boolean inTime) {

        // nothing to show without a result list
        if (model.resultList == null) {
            return Collections.emptyList();
        }

        entries = new ArrayList<>();


        // Sort props
        boolean isSorted = model.resultList.isSorted();

        // Custom sort config
        JourneyGrouping.SortConfig sortConfig = null;
        // Only when chronological sorting of group entries is configured does groupByProduct get a
        // sort config carrying the result list's sort state and the realtime option; otherwise it
        // gets null.
        if (MainConfig.AppConfig.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)) {
            sortConfig = new JourneyGrouping.SortConfig();
            sortConfig.sorted = isSorted;
            sortConfig.useRealtime = MainConfig.AppConfig.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false);
        }

        List<JourneyGrouping.Row> groups;

        // Get prodgroups
        int[] prodgroups = context.getResources().getIntArray(R.array.haf_prodgroups_stationtable);
        int[] prodgroupBitfields = new int[prodgroups.length];
        int[] bitfields = context.getResources().getIntArray(de.talnolor.common.R.array.haf_prodgroup_bitfields);
        for (int i = 0; i < prodgroups.length; ++i) {
            prodgroupBitfields[i] = bitfields[prodgroups[i]];
        }

        if (isGrouped()) {
            // use name to merge same destinations
            List<TimedJourney> journeys = model.journeys;
            ResultList res = model.resultList;
            HashMap<String, AbstractMap<Integer, List<JourneyGrouping.JourneyGroup>>> map = new HashMap<>();
            HashMap<String, List<TimedJourney>> tempStops = new HashMap<>();
            LinkedHashMap<String, Integer> destinations = new LinkedHashMap<>();

            Location location = null;
            if (res != null)
                location = res.getFilters().startLocation;

            // Name -> Journeys
            for (TimedJourney journey : journeys) {
                String name = journey.getFirstStop().getLocation().getName();
                int distance = -1;

                if (location != null)
                    distance = GeoUtils.getDistance(journey.getFirstStop().getLocation().getPoint(), location.getPoint());

                List<TimedJourney> timedJourneys;

                if (tempStops.containsKey(name)) {
                    timedJourneys = tempStops.get(name);
                    timedJourneys.add(journey);
                } else {
                    timedJourneys = new ArrayList<>();
                    timedJourneys.add(journey);
                    tempStops.put(name, timedJourneys);
                }

                if (!destinations.containsKey(name))
                    destinations.put(name, distance);
            }

            // Name by distance
            List<Map.Entry<String, Integer>> entries = new LinkedList<>(destinations.entrySet());
            Collections.sort(entries, EntryComparators.BY_DISTANCE);
            LinkedHashMap<String, Integer> distances = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry : entries) {
                distances.put(entry.getKey(), entry.getValue());
            }

            // Descriptor -> Name -> Groups
            for (Map.Entry<String, List<TimedJourney>> entry : tempStops.entrySet()) {
                map.put(entry.getKey(), JourneyGrouping.groupByProduct(prodgroupBitfields, entry.getValue(), sortConfig));
            }

            // Make group entries
            groups = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : distances.entrySet()) {
                // A row marked Integer.MAX_VALUE stands for the stop itself and carries the stop's
                // first journey, so the loop below can turn it into a LocationItem. The stop's
                // product groups follow it, each sorted by JourneyGroupComparator.
                JourneyGrouping.Row fakeGroup = new JourneyGrouping.Row(new JourneyGrouping.JourneyGroup(tempStops.get(entry.getKey()).get(0), null));
                fakeGroup.productGroup = Integer.MAX_VALUE;
                groups.add(fakeGroup);

                for (Map.Entry<Integer, List<JourneyGrouping.JourneyGroup>> item : map.get(entry.getKey()).entrySet()) {
                    Collections.sort(item.getValue(), new JourneyGroupComparator(isSorted, 1));
                    for (JourneyGrouping.JourneyGroup item2 : item.getValue()) {
                        groups.add(new JourneyGrouping.Row(item2));
                    }
                }
            }
        } else {
            Map<Integer, List<JourneyGrouping.JourneyGroup>> map = JourneyGrouping.groupByProduct(prodgroupBitfields, model.journeys, sortConfig);

            groups = new ArrayList<>();
            for (Map.Entry<Integer, List<JourneyGrouping.JourneyGroup>> entry : map.entrySet()) {
                // In the product layout, each product group key gets its own row, followed by that
                // group's journey groups sorted by JourneyGroupComparator.
                JourneyGrouping.Row infoGroup = new JourneyGrouping.Row(entry.getKey().intValue());
                groups.add(infoGroup);

                List<JourneyGrouping.JourneyGroup> items = entry.getValue();

                Collections.sort(items, new JourneyGroupComparator(isSorted, 0));

                for (JourneyGrouping.JourneyGroup item : items) {
                    groups.add(new JourneyGrouping.Row(item));
                }
            }
        }

        StopDescriptionFormatter formatter = new StopDescriptionFormatter(this.context);

        for (JourneyGrouping.Row group : groups) {
            // Rows are classified by productGroup. Outside the location layout, any value other
            // than Integer.MIN_VALUE gives a group header. Inside it, Integer.MAX_VALUE gives a
            // location item. Every other row becomes a journey entry if it carries a journey
            // group.
            if (group.productGroup != Integer.MIN_VALUE && !JourneyGrouping.isLocationGrouped(model.resultList)) { // Prodgroup
                this.entries.add(new GroupHeaderItem(this.context, group.productGroup));
            } else if (group.productGroup == Integer.MAX_VALUE && JourneyGrouping.isLocationGrouped(model.resultList)) { // location
                LocationItem locationItem = new LocationItem(this.context, group.journeyGroup.getFirstJourney().getFirstStop().getLocation(), null);
                LocationService service = LocationServiceFactory.getLocationService(this.context);
                LocationCallback callback = new LocationCallback(locationItem);
                // request the current position less often
                final long requestIntervalMillis = 90_000;
                long now = System.currentTimeMillis();
                // A new position request is issued at most once per 90 000 ms, tracked in the
                // static LocationService.lastRequestTime and shared by all callers. The last known
                // location is still asked for on every location row.
                if (LocationService.lastRequestTime + requestIntervalMillis < now) {
                    service.requestLocation(LocationRequests.createDefault());
                    LocationService.lastRequestTime = now;
                }
                service.getLastLocation(callback);

                this.entries.add(locationItem);
            } else {
                if (group.journeyGroup != null) {
                    List<TimedJourney> items = group.journeyGroup.journeys;
                    ResultList resultList = model.resultList;
                    // Each journey group becomes a JourneyGroupModel whose summary and direction
                    // follow the result list's sort flag and whose selection is the inTime
                    // argument.
                    JourneyGroupModel g = new JourneyGroupModel(this.context);
                    g.setJourneys(items);
                    g.summary = DepartureSummary.create(items, isSorted);
                    g.date = resultList.getFilters().requestTime;
                    g.departure = isSorted;
                    g.setSelected(inTime);

                    // The stop name is shown only outside the location layout, and only when the
                    // group's first stop differs by name from the filter's start location.
                    g.showStopName = resultList != null && !resultList.getFilters().startLocation.getName().equals(items.get(0).getFirstStop().getLocation().getName()) && !isGrouped();

                    this.entries.add(new GroupedWellaLinEntry(formatter, group.journeyGroup.getFirstJourney(), g));
                }
            }
        }

        // Header and footer are added only when at least one row was built, and the header goes
        // first only if it has messages.
        if (!this.entries.isEmpty()) {

            if (this.header != null && this.header.hasMessages())
                this.entries.add(0, this.header);

            if (this.footer != null)
                this.entries.add(this.footer);
        }

        prepareEntries(this.entries);

        return this.entries;
    }

    @Override
    public List<StationTableItem> rebuildEntries(boolean inTime) {

        // Only the selection of existing entries changes. Grouped entries also pass the selection
        // on to their group model, and the list is then prepared again.
        for (Object entry : this.entries) {
            if (entry instanceof WellaLinEntry) {
                ((WellaLinEntry) entry).setSelected(inTime);
            }
        }
        prepareEntries(this.entries);

        return this.entries;
    }

    /**
     * True only when a result list exists and JourneyGrouping reports it as location grouped.
     */
    public final boolean isGrouped() {
        return model.resultList != null && JourneyGrouping.isLocationGrouped(model.resultList);
    }
}
