package grouping;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.api.ResultList;
import app.api.TimedJourney;

import de.talnolor.data.Stop;

/**
 * Groups the journeys of a station board: by product group (the masks of a product group list),
 * and within a product group by line and direction.
 */
public final class JourneyGrouping {

    private JourneyGrouping() {
    }

    /** Order of the journeys inside a group: by departure (sorted) or arrival time, planned or realtime. */
    public static class SortConfig {
        public boolean sorted;
        public boolean useRealtime;
    }

    /** The journeys of one line towards one direction. */
    public static class JourneyGroup {
        public final List<TimedJourney> journeys = new ArrayList<>();
        public final SortConfig config;

        public JourneyGroup(TimedJourney first, SortConfig config) {
            this.config = config;
            journeys.add(first);
        }

        public TimedJourney getFirstJourney() {
            return journeys.get(0);
        }
    }

    /**
     * A row of the board: a product group header (productGroup set) or a group of journeys
     * (productGroup Integer.MIN_VALUE).
     */
    public static class Row {
        public int productGroup = Integer.MIN_VALUE;
        public JourneyGroup journeyGroup;

        public Row(JourneyGroup journeyGroup) {
            this.journeyGroup = journeyGroup;
        }

        public Row(int productGroup) {
            this.productGroup = productGroup;
        }
    }

    /**
     * The journeys by product group: the key is the index of the first mask that has the journey's
     * product class, Integer.MAX_VALUE for journeys of no group; keys in ascending order.
     */
    public static AbstractMap<Integer, List<JourneyGroup>> groupByProduct(int[] productGroupMasks, List<TimedJourney> journeys, SortConfig config) {
        Map<Integer, Map<String, JourneyGroup>> byGroup = new TreeMap<>();
        for (TimedJourney journey : journeys) {
            int group = Integer.MAX_VALUE;
            for (int i = 0; i < productGroupMasks.length; i++) {
                if ((productGroupMasks[i] & journey.getProductClass()) != 0) {
                    group = i;
                    break;
                }
            }
            Map<String, JourneyGroup> lines = byGroup.get(group);
            if (lines == null) {
                lines = new LinkedHashMap<>();
                byGroup.put(group, lines);
            }
            String key = journey.getName() + "\u0000" + (journey.getDestination() != null ? journey.getDestination() : journey.getOrigin());
            JourneyGroup lineGroup = lines.get(key);
            if (lineGroup == null) {
                lines.put(key, new JourneyGroup(journey, config));
            } else {
                lineGroup.journeys.add(journey);
            }
        }
        LinkedHashMap<Integer, List<JourneyGroup>> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<String, JourneyGroup>> entry : byGroup.entrySet()) {
            List<JourneyGroup> groups = new ArrayList<>(entry.getValue().values());
            if (config != null) {
                for (JourneyGroup group : groups) {
                    Collections.sort(group.journeys, byTime(config.sorted, config.useRealtime));
                }
            }
            result.put(entry.getKey(), groups);
        }
        return result;
    }

    /** The journeys of the board are at more than one stop (several stations or stop points). */
    public static boolean isLocationGrouped(ResultList resultList) {
        String name = null;
        for (int i = 0; i < resultList.size(); i++) {
            String stopName = resultList.get(i).getFirstStop().getLocation().getName();
            if (name != null && !name.equals(stopName)) {
                return true;
            }
            name = stopName;
        }
        return false;
    }

    /** The time of the journey at its stop as day and time of day, for comparing. */
    public static long timeKey(TimedJourney journey, boolean departure, boolean realtime) {
        Stop stop = journey.getFirstStop();
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        int rtTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        if (realtime && rtTime >= 0) {
            time = rtTime;
        }
        int day = journey.getDepartureTime() != null ? journey.getDepartureTime().getDay() : 0;
        return (long) day * 2400 + time;
    }

    public static Comparator<TimedJourney> byTime(final boolean departure, final boolean realtime) {
        return (a, b) -> Long.compare(timeKey(a, departure, realtime), timeKey(b, departure, realtime));
    }
}
