/*
 * Builds push subscriptions of three kinds (interval, single connection, journey), each set to
 * active and carrying the user's push channel id plus the lead time and initial delay read from
 * integer resources. The two connection-based builders share one path. Each takes the given
 * request or, when allowed, looks one up among the stored favorites and then the selections. It
 * then pins a new subscription request to the connection's departure day and first-stop departure
 * time. They differ in the period set on that request and in the monitor-flag resource added; the
 * journey builder works from stop indexes instead of a request.
 */
package notification.alert;

import android.content.Context;

import app.api.Connection;
import app.api.DateTime;
import app.api.JourneyDetails;
import app.config.AppConfig;
import app.favorites.ConnectionItem;
import app.favorites.ConnectionList;
import app.favorites.SharedStore;
import app.favorites.StoreResult;
import app.journey.json.JsonSubscription;
import pushstore.PushChannelStore;
import app.connectionservice.JourneyRequest;

import de.talnolor.common.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushChannel;
import de.talnolor.data.Stop;
import de.talnolor.data.Subscription;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

public class PushAboFactory {

     /**
      * Returns null when no request is given and either createNewRequest is false or no stored
      * item matches the connection; a non-null requestVariant replaces the variant, null keeps the
      * one taken over from request.
      */
     public static IntervalPushAbo createIntervalAbo(Context context, Connection connection, JourneyRequest request, boolean createNewRequest, String requestVariant) {
        if (request == null && createNewRequest) {
            request = findSubscriptionRequest(connection);
        }
        if (request == null) {
            return null;
        }

        // The flags and time below are set on this new object built from request, not on the
        // passed request itself.
        JourneyRequest pushRequest = new JourneyRequest(request);
        pushRequest.subscriptionRequest = true;
        pushRequest.setRequestTimeChecked(new DateTime(connection.getDepartureTime().toDayNumber(), connection.getDepartureStop().getDepartureTime()), false);
        // The repeat period comes from the app properties with 60 passed as the fallback, whereas
        // a connection subscription sets it to 0.
        pushRequest.period = AppConfig.current.properties.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
        if (requestVariant != null) {
            pushRequest.requestVariant = requestVariant;
        }
        IntervalPushAbo abo = new IntervalPushAbo(pushRequest);
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        abo.setSubscribedChannelIds(subscribedChannelIds(context));
        abo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        // The first five of the seven weekday entries are selected and the last two are not.
        abo.setSelectedWeekdays(new boolean[] {true, true, true, true, true, false, false});

        abo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_interval_default));

        return abo;
    }

    /**
     * Same lookup and null rules as the interval builder, but with no variant and with the
     * connection itself handed to the subscription alongside the request.
     */
    public static ConnectionPushAbo createConnectionAbo(Context context, Connection connection, JourneyRequest request, boolean createNewRequest) {
        if (request == null && createNewRequest) {
            request = findSubscriptionRequest(connection);
        }
        if (request == null) {
            return null;
        }

        JourneyRequest pushRequest = new JourneyRequest(request);
        pushRequest.subscriptionRequest = true;
        pushRequest.setRequestTimeChecked(new DateTime(connection.getDepartureTime().toDayNumber(), connection.getDepartureStop().getDepartureTime()), false);
        pushRequest.period = 0;

        ConnectionPushAbo abo = new ConnectionPushAbo(connection, pushRequest);
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        abo.setSubscribedChannelIds(subscribedChannelIds(context));
        abo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));

        abo.addMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_connection_default));

        return abo;
    }

    /**
     * The journey alert of the journey from its stop start to its stop end (indexes into its stops);
     * null when both are the same stop.
     */
    public static JourneyPushAbo createJourneyAbo(Context context, Journey journey, int start, int end) {
        if (start == end) {
            return null;
        }
        JourneyDetails stops = journey.getAllStops();
        // Departure and arrival times are both built on the day of the journey's first departure,
        // not on a day of their own stop.
        int day = stops.getDepartureTime().toDayNumber();
        JourneyPushAbo abo = new JourneyPushAbo(journey);
        abo.setJourneyId(journey.getHandle().getData());
        abo.setJourneyDepartureLocation(stops.getStop(start).getLocation());
        abo.setJourneyArrivalLocation(stops.getStop(end).getLocation());
        abo.setJourneyDepartureTime(new DateTime(day, stops.getStop(start).getDepartureTime()));
        // a stop without an arrival time (-1) takes its departure time
        Stop last = stops.getStop(end);
        abo.setJourneyArrivalTime(new DateTime(day, last.getArrivalTime() > -1 ? last.getArrivalTime() : last.getDepartureTime()));
        abo.setStatus(Subscription.SubscriptionStatus.ACTIVE);
        abo.setSubscribedChannelIds(subscribedChannelIds(context));
        abo.setNotifyLeadTime(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        abo.setNotifyInitialDelay(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        return abo;
    }

    /**
     * Returns a list with at most one entry, the id of the channel stored for the registered user,
     * or an empty list when none is stored.
     */
    public static List<String> subscribedChannelIds(Context context) {
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        PushChannel pc = PushChannelStore.getChannel(userId);
        List<String> result = new ArrayList<>();
        if (pc != null) {
            // The stored channel must be a JsonSubscription for this cast to succeed.
            result.add(((JsonSubscription) pc).getId());
        }
        return result;
    }

    /**
     * Searches the favorites first and the selections only when the favorites hold no match; null
     * unless the found item is a ConnectionItem.
     */
    public static JourneyRequest findSubscriptionRequest(Connection connection) {
        ConnectionList favorites = (ConnectionList) SharedStore.getFavorites();
        StoreResult item = favorites.findItem(connection);
        if (item == null) {
            item = SharedStore.getSelections().findItem(connection);
        }
        return item instanceof ConnectionItem ? ((ConnectionItem) item).getConnection() : null;
    }
}
