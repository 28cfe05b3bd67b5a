/*
 * Sorts hand-built connections with ConnectionComparator and compares the resulting order of ids.
 * The connection helper overrides only the getters the comparator reads, and order returns the
 * sorted ids joined by spaces. In every case "MASTERCON-0" sorts first, even where its times,
 * duration or changes would place it last.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.talnolor.data.Stop;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import placeholder.PlaceholderConnection;
import placeholder.PlaceholderStop;

public class ConnectionComparatorTest {

    /**
     * departure feeds both the connection's departure time and its departure stop, while arrival
     * is only on the arrival stop.
     */
    private static Connection connection(final String id, final int departure, final int arrival,
                                         final int duration, final int crossings) {
        return new PlaceholderConnection() {
            @Override public String getId() { return id; }
            @Override public DateTime getDepartureTime() { return new DateTime(16000, departure); }
            @Override public int getDuration() { return duration; }
            @Override public int getCrossingCount() { return crossings; }
            @Override public Stop getDepartureStop() {
                return new PlaceholderStop() { @Override public int getDepartureTime() { return departure; } };
            }
            @Override public Stop getArrivalStop() {
                return new PlaceholderStop() { @Override public int getArrivalTime() { return arrival; } };
            }
        };
    }

    /**
     * The inputs are copied into an ArrayList because Arrays.asList gives a fixed-size view; trim
     * drops the last space.
     */
    private static String order(ConnectionSortType type, boolean departureFirst, Connection... connections) {
        List<Connection> list = new ArrayList<>(Arrays.asList(connections));
        Collections.sort(list, new ConnectionComparator(type, departureFirst));
        StringBuilder ids = new StringBuilder();
        for (Connection c : list) {
            ids.append(c.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void sortsByTypeWithTimesAsTieBreak() {
        Connection a = connection("a", 900, 1100, 120, 2);
        Connection b = connection("b", 800, 1000, 120, 0);
        Connection c = connection("c", 830, 900, 30, 1);
        Connection master = connection("MASTERCON-0", 1200, 1300, 60, 0);
        // Departure first: b at 800, c at 830, a at 900.
        assertEquals("MASTERCON-0 b c a", order(ConnectionSortType.TIME_AUTO, true, a, b, master, c));
        // arrival first: c arrives 9:00
        assertEquals("MASTERCON-0 c b a", order(ConnectionSortType.TIME_AUTO, false, a, b, master, c));
        // c takes 30 minutes; a and b both take 120, and the tie goes to b, which departs and
        // arrives earlier.
        assertEquals("MASTERCON-0 c b a", order(ConnectionSortType.DURATION, true, a, b, master, c));
        // Changes: b 0, c 1, a 2. The inputs are in another order here, so the result comes from
        // the comparator and not from the input order.
        assertEquals("MASTERCON-0 b c a", order(ConnectionSortType.COMFORT, true, a, master, c, b));
        // an arrival after midnight (2400 and more) sorts after the same day's arrivals
        Connection night = connection("n", 2300, 2430, 90, 0);
        // Arrival 2430 is compared as a larger number than a's 1100, so a comes first.
        assertEquals("a n", order(ConnectionSortType.TIME_AUTO, false, night, a));
    }
}
