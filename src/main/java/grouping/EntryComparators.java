package grouping;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders of station board entries.
 */
public final class EntryComparators {

    private EntryComparators() {
    }

    /** Stops by their distance in metres; unknown distances (negative) last. */
    public static final Comparator<Map.Entry<String, Integer>> BY_DISTANCE = (a, b) -> {
        int da = a.getValue() < 0 ? Integer.MAX_VALUE : a.getValue();
        int db = b.getValue() < 0 ? Integer.MAX_VALUE : b.getValue();
        return Integer.compare(da, db);
    };
}
