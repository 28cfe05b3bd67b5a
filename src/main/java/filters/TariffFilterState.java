package filters;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.List;

/**
 * The current selection of the tariff filters: it starts with the default value of each filter of
 * the configuration that has one.
 */
public class TariffFilterState extends filter.TariffFilter {

    public TariffFilterState(TariffFilterConfig config) {
        if (config != null && config.getRows() != null) {
            for (List<TariffFilter> row : config.getRows()) {
                for (TariffFilter filter : row) {
                    if (filter.key != null && filter.defaultValue != null) {
                        selection.put(filter.key, filter.defaultValue);
                    }
                }
            }
        }
    }
}
