/*
 * Static helpers over connections and their stops. They pick the effective time of a stop, turn
 * hhmm and ddhhmm times into minutes and day-numbered DateTimes, find where a requested time falls
 * in a result list, and check whether a list reaches a given day. They also locate the ride
 * sections (ExtendedJourney) of a connection and build a checksum string from those rides.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

import java.util.List;
import java.util.Locale;

public class ConnectionUtils {
    /**
     * The arrival is dated by the departure day. fromDateAndTime carries hhmm values of 2400 and
     * above into later days, so an arrival past midnight lands on the next day.
     */
    public static DateTime arrivalDateTime(Connection connection) {
        int time = effectiveTime(connection.getArrivalStop(), false);
        return DateTime.fromDateAndTime(connection.getDepartureTime().toDayNumber(), time);
    }

    // Mixes times, station numbers and train names of all rides into a 32-bit hex value
    public static String checksum(Connection connection, TalnolorDataTypes.ConnectionChecksumType type) {
        StringBuilder out = new StringBuilder();
        long allStops = 0;

        for (int i = 0; i < connection.getSectionCount(); ++i) {
            JourneySection section = connection.getSection(i);
            if (section instanceof ExtendedJourney) {
                int day = connection.getDepartureTime().toDayNumber();
                // ANYDAY drops the date, so the same rides on different days give the same
                // checksum.
                if (type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
                    day = 0;
                }

                int departureTime = section.getDepartureStop().getDepartureTime();
                // The hhmm time becomes minutes plus 1440 per day, so 0830 on day 2 gives
                // 8*60+30+2880 = 3390.
                int val4 = (departureTime / 100)
                        * 60 + (departureTime % 100) + day * 1440;
                allStops += val4;
                // Swaps the two 16-bit halves of the low 32 bits. The masks drop anything above
                // bit 31, so the running value is cut back to 32 bits at this point.
                allStops = ((allStops & 0xFFFF0000L) >> 16) + ((allStops & 0xFFFFL) << 16);
                int arrivalTime = section.getArrivalStop().getArrivalTime();
                allStops += (arrivalTime / 100)
                        * 60 + (arrivalTime % 100) + day * 1440;
                // Swaps the two bytes inside each 16-bit half, so bytes b3 b2 b1 b0 become b2 b3
                // b0 b1. With the half swap above, this makes the checksum depend on the order in
                // which values are added.
                allStops = ((allStops & 0xFF000000L) >> 8) + ((allStops & 0xFF0000L) << 8) + ((allStops & 0xFF00L) >> 8) + ((

                        allStops & 0xFFL) << 8);
                allStops += (long) section.getDepartureStop().getLocation()
                        .getStationNumber() + section.getArrivalStop().getLocation()
                        .getStationNumber();
                if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    String name = section.getName();
                    int mult = 1;

                    // Each non-space character is weighted by its position among the non-space
                    // characters. So "IC 5" and "IC5" add the same amount, but "CI5" does not.
                    for (int j = 0; j < name.length(); ++j) {
                        if (name.charAt(j) != ' ') {
                            allStops += (long) (name.charAt(j) * mult);
                            ++mult;
                        }
                    }
                }
            }
        }

        // Only the low 32 bits are kept. The hex text is then left-padded to eight digits, so
        // 0x1A2B becomes 00001A2B before it is upper-cased and given the _3 suffix.
        allStops &= 0xFFFFFFFFL;
        out.append(Integer.toHexString((int) allStops));
        while (out.length() < 8) {
            out.insert(0, "0");
        }

        return out.toString().toUpperCase(Locale.ROOT) + "_3";
    }

    /**
     * Returns the first entry that departs on a later day than requested, or on the same day at or
     * after the requested hhmm time.
     */
    public static int findConnectionIndex(ConnectionList connList, DateTime dtReq) {
        if (connList == null) {
            return 0;
        }

        int dayReq = dtReq.toDayNumber();
        int timeReq = dtReq.getTimeOfDay();

        for (int i = 0; i < connList.getPageCount(); i++) {
            Connection conn = connList.getConnection(i);

            int day = conn.getDepartureTime().toDayNumber();
            if (day > dayReq) {
                return i;
            } else if (day >= dayReq
                    && Math.max(conn.getDepartureStop().getRtDepartureTime(),
                    conn.getDepartureStop().getDepartureTime()) >= timeReq) {
                return i;
            }
        }

        // 0 stands for no list, no match and the first entry alike.
        return 0;
    }

    /**
     * Same search as findConnectionIndex, but on result journeys and using only the scheduled time
     * of the first stop.
     */
    public static int findItemIndex(ResultList resultList, DateTime dtReq) {
        if (resultList == null) {
            return 0;
        }

        int dayReq = dtReq.toDayNumber();
        int timeReq = dtReq.getTimeOfDay();

        for (int i = 0; i < resultList.size(); i++) {
            TimedJourney journey = resultList.get(i);

            int day = journey.getDepartureTime().toDayNumber();
            if (day > dayReq) {
                return i;
            } else if (day == dayReq
                    && journey.getFirstStop().getDepartureTime() >= timeReq) {
                return i;
            }
        }

        return 0;
    }

    /**
     * A negative input yields Integer.MIN_VALUE as a marker. Otherwise the ddhhmm times are
     * compared in minutes: 10130 minus 2330 is 1530 - 1410 = 120.
     */
    public static int minutesBetween(int time1, int time2) {
        if (time1 < 0 || time2 < 0) {
            return -2147483648;
        }

        return toMinutes(time1) - toMinutes(time2);
    }

    /**
     * Null date or list counts as having a connection. The list's bicycleDeparture flag chooses
     * whether departure days or arrival days are matched.
     */
    public static boolean hasConnectionOn(DateTime date, ConnectionList recList) {
        if (date == null || recList == null) {
            return true;
        }

        int dayReq = date.toDayNumber();
        boolean departure = recList.getRequestParams().bicycleDeparture;

        for (int i = 0; i < recList.getPageCount(); ++i) {
            Connection rec = recList.getConnection(i);
            if (rec != null) {
                // An entry without a departure time is judged by its arrival day even in departure
                // mode.
                if (departure && rec.getDepartureTime() != null) {
                    int day = rec.getDepartureTime().toDayNumber();
                    if (day == dayReq) {
                        return true;
                    }
                } else {
                    int day = arrivalDateTime(rec).toDayNumber();
                    if (day == dayReq) {
                        return true;
                    }
                }
            }
        }

        // Besides the paged entries, the selected connection and then the last connection are also
        // checked.
        if (departure) {
            if (recList.getSelectedConnection() != null && recList.getSelectedConnection()
                    .getDepartureTime().toDayNumber() == dayReq) {
                return true;
            } else {
                return recList.getLastConnection() != null && recList
                        .getLastConnection().getDepartureTime().toDayNumber() == dayReq;
            }
        } else if (recList.getSelectedConnection() != null && arrivalDateTime(
                recList.getSelectedConnection()).toDayNumber() == dayReq) {
            return true;
        } else {
            return recList.getLastConnection() != null && arrivalDateTime(
                    recList.getLastConnection()).toDayNumber() == dayReq;
        }
    }

    /**
     * Tries in turn the real-time and then the scheduled time of the requested kind, then the
     * real-time and then the scheduled time of the other kind. -1 marks a missing time and is
     * returned when all four are missing, so a first stop with no arrival still yields its
     * departure.
     */
    public static int effectiveTime(Stop stop, boolean departure) {
        int time = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
        if (time == -1) {
            time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        }

        if (time == -1) {
            time = departure ? stop.getRtArrivalTime() : stop.getRtDepartureTime();
        }

        if (time == -1) {
            time = departure ? stop.getArrivalTime() : stop.getDepartureTime();
        }

        return time;
    }

    // Converts a time in the form ddhhmm into minutes
    public static int toMinutes(int time) {
        // Example: 10130 gives hours 101 and days 1, so hours become 1 + 24 = 25 and the result is
        // 25*60 + 30 = 1530.
        int hours = time / 100;
        int minutes = time % 100;
        int days = hours / 100;
        hours %= 100;
        hours += days * 24;
        return hours * 60 + minutes;
    }

    /**
     * Matches by equal message text rather than by identity, and the loop stops at the first hit.
     * Returns -1 when nothing matches.
     */
    public static int indexOfConnection(List<? extends Connection> recs, Connection rec) {
        String text = rec.getMessageText();
        int index = -1;
        int i = 0;

        for (int size = recs.size(); index == -1 && i < size; ++i) {
            if (text.equals(recs.get(i).getMessageText())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * A ride is a section that is an ExtendedJourney; -1 means the connection has none.
     */
    public static int indexOfFirstRide(Connection conn) {
        for (int i = 0; i < conn.getSectionCount(); ++i) {
            if (conn.getSection(i) instanceof ExtendedJourney) {
                return i;
            }
        }

        return -1;
    }

    public static int indexOfLastRide(Connection conn) {
        for (int i = conn.getSectionCount() - 1; i >= 0; --i) {
            if (conn.getSection(i) instanceof ExtendedJourney) {
                return i;
            }
        }

        return -1;
    }

    @Deprecated
    public static int[] rideIndexRange(Connection conn) {
        // Both indexes are found or neither is, so null means the connection has no ride.
        int firstIndex = indexOfFirstRide(conn);
        int lastIndex = indexOfLastRide(conn);
        if (firstIndex != -1 && lastIndex != -1) {
            return new int[]{firstIndex, lastIndex};
        }

        return null;
    }

    public static String firstItemValue(JourneyPropertyList<String> list) {
        // Null for a missing or empty list.
        return list != null && list.size() > 0 ? list.get(0).getItem() : null;
    }

    /**
     * Returns 0 for a journey that is not expanded. timesOnly keeps only stops with a positive
     * departure or arrival time. futureOnly drops stops whose effective arrival on todayNumber is
     * at or before now.
     */
    public static int countMatchingStops(ExtendedJourney journey, boolean timesOnly, boolean futureOnly, int todayNumber) {
        if (!journey.isExpanded()) {
            return 0;
        }

        DateTime now = new DateTime();
        int count = 0;

        // Starts at 1, so the first stop is never counted.
        for (int i = 1; i < journey.getLegCount(); ++i) {
            Stop stop = journey.getStop(i);
            boolean stopHasTimes = stop.getDepartureTime()
                    > 0 || stop.getArrivalTime() > 0;
            if (!timesOnly || stopHasTimes) {
                boolean skip = false;
                if (futureOnly) {
                    DateTime stopDateTime = new DateTime(todayNumber,
                            effectiveTime(stop, false));
                    if (now.getMinutes() >= stopDateTime.getMinutes()) {
                        skip = true;
                    }
                }

                if (!skip) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * The index of the first public journey of the connection, from which alternatives are
     * searched; -1 when it has none.
     */
    public static int findAlternativesIndex(Connection connection) {
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof ExtendedJourney) {
                return i;
            }
        }
        return -1;
    }
}
