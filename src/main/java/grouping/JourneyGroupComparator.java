package grouping;

import java.util.Comparator;

/**
 * Order of the line groups of a product group: mode 0 by their next journey, mode 1 by line name
 * and then by their next journey.
 */
public class JourneyGroupComparator implements Comparator<JourneyGrouping.JourneyGroup> {

    public final boolean departure;
    public final int mode;

    public JourneyGroupComparator(boolean departure, int mode) {
        this.departure = departure;
        this.mode = mode;
    }

    @Override
    public int compare(JourneyGrouping.JourneyGroup a, JourneyGrouping.JourneyGroup b) {
        if (mode == 1) {
            int byName = String.valueOf(a.getFirstJourney().getName()).compareTo(String.valueOf(b.getFirstJourney().getName()));
            if (byName != 0) {
                return byName;
            }
        }
        return JourneyGrouping.byTime(departure, false).compare(a.getFirstJourney(), b.getFirstJourney());
    }
}
