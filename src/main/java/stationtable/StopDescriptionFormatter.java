package stationtable;

import android.content.Context;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;

public class StopDescriptionFormatter {

    public final Context context;

    public StopDescriptionFormatter(Context context) {
        this.context = context;
    }

    /**
     * Create a text to display a given stop of a connection.
     *
     * @param stop       the stop to be formatted
     * @param departLeg  <code>true</code> for the departure station, <code>false</code> for the
     *                   arrival station
     * @return the formatted station name
     */
    public String createStopName(Stop stop, boolean departLeg) {
        // The flag picks the departure or arrival string, and the stop's location name fills its
        // format argument.
        return context.getResources().getString(
                departLeg ? R.string.haf_descr_departure_station : R.string.haf_descr_arrival_station,
                stop.getLocation().getName()
        );
    }
}
