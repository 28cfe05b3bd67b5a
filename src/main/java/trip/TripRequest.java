package trip;

import app.api.DateTime;

import de.talnolor.data.Location;

import tariffrequest.TariffSearchParams;

/**
 * The checked input of the tariff search (RequestValidationTask): the trip whose tariff the tariff
 * screen searches.
 */
public class TripRequest extends TariffSearchParams {
    public TripRequest(Location start, Location target, DateTime date, String tariffContext) {
        super(start, target, date, tariffContext);
    }
}
