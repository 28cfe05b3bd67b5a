package de.talnolor.tariff.filters.config;

import java.util.List;

/**
 * One filter of the tariff filter configuration: the filter property it selects on (REDUCTION,
 * TRAVELLER, USAGE or COMFORT), its label, its values and the value selected at first.
 */
public class TariffFilter {
    public String key;
    public String label;
    public List<String> values;
    public String defaultValue;
}
