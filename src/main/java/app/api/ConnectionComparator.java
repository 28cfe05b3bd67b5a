/*
 * Orders connections for display. A connection whose id is "MASTERCON-0" always comes first, and
 * the rest are ranked by the chosen sort type, with a time comparison breaking ties. Times are
 * compared as absolute minutes, built from each connection's departure day and its stop times.
 * departureFirst decides whether departure or arrival is the primary time key.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Comparator;

/**
 * This is a raw Comparator: both arguments are cast to Connection, so any other type throws
 * ClassCastException.
 */
public class ConnectionComparator implements Comparator {
    public final TalnolorDataTypes.ConnectionSortType sortType;
    public final boolean departureFirst;

    public ConnectionComparator(TalnolorDataTypes.ConnectionSortType type,
                                boolean departureFirst) {
        sortType = type;
        this.departureFirst = departureFirst;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Connection conn1 = (Connection) obj1;
        Connection conn2 = (Connection) obj2;
        // The id is checked on both sides, so two such entries compare as equal rather than each
        // claiming first place.
        boolean checksum1Zero = "MASTERCON-0".equals(conn1.getId());
        boolean checksum2Zero = "MASTERCON-0".equals(conn2.getId());
        if (checksum1Zero) {
            return checksum2Zero ? 0 : -1;
        } else if (checksum2Zero) {
            return 1;
        } else {
            int ret = 0;
            // COMFORT puts fewer crossings first and DURATION puts shorter durations first. A sort
            // type not listed here leaves ret at 0, so only the time tie-break below decides.
            switch (sortType) {
                case TIME_AUTO:
                    ret = compareTimes(conn1, conn2);
                    break;
                case COMFORT:
                    ret = conn1.getCrossingCount() - conn2.getCrossingCount();
                    break;
                case DURATION:
                    ret = conn1.getDuration() - conn2.getDuration();
            }

            // TIME_AUTO has already compared times, so the fallback runs only for the other types
            // when their keys are equal.
            if (ret == 0 && sortType != TalnolorDataTypes.ConnectionSortType.TIME_AUTO) {
                ret = compareTimes(conn1, conn2);
            }

            return ret;
        }
    }

    public final int compareTimes(Connection conn1, Connection conn2) {
        if (conn1.getDepartureTime() == null || conn2.getDepartureTime() == null) {
            // Connections without a departure time sort after all others.
            return compareMissingDepartures(conn1, conn2);
        }

        int ret = 0;
        if (departureFirst) {
            ret = compareDepartures(conn1, conn2);
        }

        if (ret == 0) {
            // The arrival is dated by the departure day. fromDateAndTime carries hhmm values of
            // 2400 and above into later days, so 2530 on day 100 becomes 01:30 on day 101.
            DateTime arrival1 = new DateTime(conn1.getDepartureTime()
                    .toDayNumber(), conn1.getArrivalStop().getArrivalTime());
            DateTime arrival2 = new DateTime(conn2.getDepartureTime()
                    .toDayNumber(), conn2.getArrivalStop().getArrivalTime());
            ret = arrival1.getMinutes() - arrival2.getMinutes();
        }

        // When arrival is the primary key, equal arrivals are settled by departure.
        if (!departureFirst && ret == 0) {
            ret = compareDepartures(conn1, conn2);
        }
        return ret;
    }

    private static int compareMissingDepartures(Connection conn1, Connection conn2) {
        boolean missing1 = conn1.getDepartureTime() == null;
        boolean missing2 = conn2.getDepartureTime() == null;
        if (missing1 == missing2) {
            return 0;
        }
        return missing1 ? 1 : -1;
    }

    /**
     * Both departure times come from the departure stops but are dated by the connection's
     * departure day, then compared in whole minutes. A positive result means conn1 leaves later.
     */
    public final int compareDepartures(Connection conn1, Connection conn2) {
        DateTime dep1 = new DateTime(conn1.getDepartureTime()
                .toDayNumber(), conn1.getDepartureStop().getDepartureTime());
        DateTime dep2 = new DateTime(conn2.getDepartureTime()
                .toDayNumber(), conn2.getDepartureStop().getDepartureTime());
        return dep1.getMinutes() - dep2.getMinutes();
    }
}
