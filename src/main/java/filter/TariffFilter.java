package filter;

import java.util.HashMap;
import java.util.Map;

/**
 * A selection of the fare list: filter key (a filter property such as "TRAVELLER") to the chosen
 * value. TariffListAdapter hides the tickets that have values for a key but not the chosen one.
 */
public class TariffFilter {
    public final Map<String, String> selection = new HashMap<>();
}
