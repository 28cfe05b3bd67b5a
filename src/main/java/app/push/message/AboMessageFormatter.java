package app.push.message;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;

import app.api.TimedJourney;
import format.LocationLines;

/** Spoken descriptions (content descriptions) of push subscription rows. */
public final class AboMessageFormatter {

    private AboMessageFormatter() {
    }

    /**
     * "From start to destination, time, n new and m read messages" of a subscription row; rss
     * rows have no destination.
     */
    public static String format(Context context, boolean rss, int unreadCount, int readCount, String start, String destination, String time) {
        StringBuilder text = new StringBuilder();
        if (start != null) {
            text.append(start);
        }
        if (!rss && destination != null) {
            text.append(" - ").append(destination);
        }
        if (time != null && !time.isEmpty()) {
            text.append(", ").append(time);
        }
        text.append(", ").append(context.getResources().getQuantityString(R.plurals.haf_descr_push_new_messages, unreadCount, unreadCount));
        text.append(", ").append(context.getResources().getQuantityString(R.plurals.haf_descr_push_read_messages, readCount, readCount));
        return text.toString();
    }

    // Spoken descriptions of station board rows and station info lines.

    /** The stop of a board row. */
    public static String formatLocation(Context context, Location location, TimedJourney journey) {
        return location != null ? location.getName() : "";
    }

    /** The line of a board row and where it goes to (departures) or comes from (arrivals). */
    public static String formatJourney(Context context, TimedJourney journey, boolean departure) {
        return journey.getName() + " " + getDirectionDescription(context, journey, departure);
    }

    public static String getLineDescription(Context context, Location location, TimedJourney journey) {
        return journey.getName();
    }

    public static String getDirectionDescription(Context context, TimedJourney journey, boolean departure) {
        String place = departure ? journey.getDestination() : journey.getOrigin();
        return place == null ? "" : context.getString(departure ? R.string.haf_arrow_right : R.string.haf_arrow_left) + " " + place;
    }

    /** The lines of the location in the product classes of the mask. */
    public static String getContentDescription(Location location, int productMask) {
        StringBuilder text = new StringBuilder();
        for (Product product : LocationLines.getLineProducts(location, productMask, true)) {
            text.append(text.length() > 0 ? ", " : "").append(product.getName());
        }
        return text.toString();
    }
}
