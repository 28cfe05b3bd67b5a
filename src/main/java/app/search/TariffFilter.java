package app.search;

/**
 * The tariff search filter as the search screen reads it (the parsed filter string of
 * TariffFilter2): which inputs show, their station filters, the date and time choice and the
 * request options the search is sent with.
 */
public class TariffFilter extends TariffFilter2 {
    public final boolean hideStart;
    public final boolean hideTarget;
    public final String startFilter;
    public final String targetFilter;
    /** The date is fixed (not chosen); with timeEnabled only the time is chosen. */
    public final boolean dateFixed;
    public final boolean timeEnabled;
    /** Days after today of the first date to choose; -1 without a limit. */
    public final int dayOffset;
    /** Days that can be chosen from the first one on; -1 without a limit. */
    public final int dayRange;
    /** The search starts at once, whatever was entered. */
    public final boolean autoSearch;
    public final String requestOptions;
    /** False when the filter's last day lies before its first day. */
    public final boolean valid;

    public TariffFilter(String filterString) {
        super(filterString);
        hideStart = hideSource;
        hideTarget = hideZ;
        startFilter = sourceFilter;
        targetFilter = zFilter;
        dateFixed = hideDate;
        timeEnabled = showTime;
        dayOffset = dateOffsetMin;
        dayRange = dateOffsetMax >= 0 ? dateOffsetMax - Math.max(dateOffsetMin, 0) : -1;
        autoSearch = start;
        requestOptions = tariffContext;
        valid = dateOffsetMax < 0 || dateOffsetMax >= Math.max(dateOffsetMin, 0);
    }
}
