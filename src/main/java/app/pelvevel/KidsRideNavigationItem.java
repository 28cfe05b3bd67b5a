/*
 * Builds the list entry for riding a transport product. The title is the leg's final stop, the
 * detail names the stop before it, the header gives a stop count and the headline the ride
 * duration. The live text is the real-time departure of the first stop. When the item is expanded,
 * getAdapter supplies a KidsStopListAdapter that lists every stop of the leg and is created on
 * first request.
 */
package app.pelvevel;

import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;
import de.talnolor.data.Stop;

import app.api.ExtendedJourney;

import colors.ColorSource;

import app.format.LineColors;
import app.format.TextFormat;

import mapping.Mappers;

import app.navigate.TimeTextHolder;

import app.provider.TimeTextProvider;

import app.talnolor.utils.TalnolorUiUtils;

public class KidsRideNavigationItem extends PelveVelItem {
    public final LineColors stopsProvider;
    public final ExtendedJourney leg;

    /**
     * implementation for a list item which describes the ride with a transport product.
     */
    public KidsRideNavigationItem(ExtendedJourney leg, LineColors stopsProvider, TimeTextProvider rideProvider) {
        super();
        this.stopsProvider = stopsProvider;
        this.leg = leg;
        // The provider must be a TimeTextHolder, because both its context and its delayFormatter
        // are used below.
        TimeTextHolder rideContext = (TimeTextHolder) rideProvider;
        subtitle = rideContext.context.getString(R.string.haf_kids_navigate_ride_until_station);
        title = leg.getArrivalStop().getLocation().getName();
        // Index getLegCount() - 2 is the second-to-last stop, so a leg with 5 stops names stop
        // index 3. The leg needs at least two stops.
        detail = rideContext.context.getString(R.string.haf_kids_navigate_ride_after_station, leg.getStop(leg.getLegCount() - 2).getLocation().getName());
        icon = stopsProvider.getDrawable();
        product = leg;
        // getLegCount() - 1 is used both to pick the plural form and as the format argument, so a
        // leg with 5 stops gives 4.
        header = rideContext.context.getResources().getQuantityString(R.plurals.haf_kids_navigate_stop_details, leg.getLegCount() - 1, leg.getLegCount() - 1);
        // A duration of -1 is formatted as 0 seconds. The final argument 3 is passed through to
        // formatSecondsStyled.
        headline = rideContext.context.getString(R.string.haf_kids_navigate_stop_duration, TextFormat.formatSecondsStyled(rideContext.context, ((leg.getDuration() == -1) ? 0 : leg.getDuration()), 3));
        Transformations.map(liveText, Mappers.DEFAULT);
        Stop stop = leg.getDepartureStop();
        // The formatter combines the scheduled and real-time departure of the first stop, the
        // approximate-delay flag and the delay color, and the result is set in bold.
        liveText.setValue(TalnolorUiUtils.boldText(rideContext.delayFormatter.formatRealtime(stop.getDepartureTime(), stop.getRtDepartureTime(), stop.hasDepartureApproxDelay(), true, stop.getDepartureDelayColor())));
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is built only on the first call and stored in the inherited field, so later
        // calls return the same instance and the line color read at that time.
        if (adapter == null) {
            adapter = new KidsStopListAdapter(new ColorSource(stopsProvider.getLineColor()), leg);
        }
        return super.getAdapter();
    }
}
