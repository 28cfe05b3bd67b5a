package tariffrequest;

import app.api.DateTime;

import de.talnolor.data.Location;

/**
 * What a tariff search asks for: the tariff of the connection from start to target at the date
 * (null: now). tariffContext is the tariff context the search was started with (trfCtx of the
 * tariff filter), or null.
 */
public class TariffSearchParams {
    public final Location start;
    public final Location target;
    public final DateTime date;
    public final String tariffContext;

    public TariffSearchParams(Location start, Location target, DateTime date, String tariffContext) {
        this.start = start;
        this.target = target;
        this.date = date;
        this.tariffContext = tariffContext;
    }
}
