/*
 * Wraps SubscriptionLoader calls for the current user's push abos. loadAbos fetches the stored ids
 * and then the subscriptions for them. It keeps only MineFenSubscription entries, stores again
 * those ending within 100 days and returns them as an AboList. saveAbos parses a time-window
 * string into a WeekdaySchedule and reconciles it with the existing abos for a trigger: it reuses
 * existing abos in order, creates new ones and deletes any surplus. deleteAbos removes every abo
 * for a trigger. Both of those read aboList, so a loadAbos result must be assigned to it first, as
 * PushTask does under lock.
 */
package app.push;

import android.content.Context;

import de.talnolor.data.Subscription;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionGroup2;
import app.api.DateTime;
import app.api.MineFenSubscription;

import app.config.RequestException;

import app.loader.RequestConfig;
import app.loader.SubscriptionLoader;

/**
 * Abstrahiert die Kommunikation mit dem Push-Dienst zum Laden, Anlegen und Löschen von Push-Abos
 */
public class PushAboService {

    /**
     * PushTask holds this lock while it loads, deletes and notifies the listener.
     */
    public final Object lock = new Object();

    public final Context context;
    public final ErrorListener listener;
    /**
     * This is null until assigned. saveAbos and deleteAbos dereference it.
     */
    public AboList aboList;

    public interface ErrorListener {
        void onSubscribeError(String msg);

        void onUnsubscribed(String subscriptionId);

        void onSubscribed(String subscriptionId);

        void onSubscriptionsLoaded(AboList list, String showLine);
    }

    public PushAboService(final Context context, final ErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Lädt die gespeicherten Aboinformationen
     */
    public AboList loadAbos() throws Exception {

        // get all subscription ids for current user
        List<String> cachedIds = SubscriptionLoader.loadSubscriptionIds(context, new RequestConfig(context));

        // fetch all subscriptions with the fetched ids
        final ConnectionGroup2 response = SubscriptionLoader.fetchSubscriptions(context, PushRegistrationHandler.getInstance().getUserId(context), cachedIds);

        List<MineFenSubscription> subscriptions = new ArrayList<>();
        for (Subscription subscription : response.stations) {
            if (subscription instanceof MineFenSubscription) {
                subscriptions.add(((MineFenSubscription) subscription));
            }
        }

        // store abos again whose end date is less than 100 days ahead
        for (MineFenSubscription subscription : subscriptions) {
            // The difference is in days. An end date 30 days ahead gives 30 < 100 and is stored
            // again, and an end date in the past gives a negative value, which also qualifies.
            if (subscription.getEndDate() != null && subscription.getEndDate().toDayNumber() - new DateTime().toDayNumber() < 100) {
                SubscriptionLoader.upsertSubscription(context, new RequestConfig(context), subscription);
            }
        }

        return new AboList(subscriptions);
    }

    /**
     * deletes all existing Abos for a given subscriptionTrigger and stores the new configured ones
     *
     * @param subscriptionTrigger name of the trigger whose abos are replaced
     */
    public int saveAbos(final String subscriptionTrigger, final String selectedTimeWindows) throws RequestException {
        int amount;

        final WeekdaySchedule schedule = new WeekdaySchedule();

        if (selectedTimeWindows != null) {
            // The expected form is "1;weekdays;start;end;start;end...". For example,
            // "1;1111100;08:00;09:00;17:00;18:00" gives weekdayString 1111100 and two ranges. Any
            // string whose first part is not "1" leaves the schedule empty.
            String[] parts = selectedTimeWindows.split(";");
            if (parts.length >= 2 && parts[0].equals("1")) {
                schedule.weekdayString = parts[1];
                // The bound i < length - 1 ensures each start has an end, so a trailing unpaired
                // part is ignored. Duplicate ranges are dropped through TimeRange.equals.
                for (int i = 2; i < parts.length - 1; i += 2) {
                    WeekdaySchedule.TimeRange range = new WeekdaySchedule.TimeRange(parts[i], parts[i + 1]);
                    if (!schedule.timeRanges.contains(range)) {
                        schedule.timeRanges.add(range);
                    }
                }
            }
        }

        final List<MineFenSubscription> existingAbos = aboList.getAbosFor(subscriptionTrigger);
        List<MineFenSubscription> subscriptionsToStore = new ArrayList<>();
        List<MineFenSubscription> subscriptionsForDeletion = new ArrayList<>();

        // Without a weekday string, a single abo is kept: either the first existing abo,
        // unchanged, or a new all-days abo with no time range.
        if (schedule.parseWeekdays() == null) {
            // select all days, or edit the existing abo when it exists
            subscriptionsToStore.add(existingAbos.size() > 0 ? existingAbos.get(0) : schedule.buildAbo(subscriptionTrigger, WeekdaySchedule.ALL_WEEKDAYS, null));
        } else {
            // Each time range is written into the existing abo at the same position or into a new
            // one. With 3 existing abos and 2 ranges, the first two are updated. With weekdays but
            // no ranges, nothing is stored.
            for (int i = 0; i < schedule.timeRanges.size(); i++) {
                if (i < existingAbos.size()) {
                    MineFenSubscription existingAbo = existingAbos.get(i);
                    existingAbo.setSelectedWeekdays(schedule.parseWeekdays());
                    existingAbo.start = schedule.timeRanges.get(i).getStartTime();
                    existingAbo.end = schedule.timeRanges.get(i).getEndTime();
                    subscriptionsToStore.add(existingAbo);
                } else {
                    subscriptionsToStore.add(schedule.buildAbo(subscriptionTrigger, schedule.parseWeekdays(), schedule.timeRanges.get(i)));
                }
            }
        }
        // Existing abos beyond the stored count are deleted. When there is no weekday string and 3
        // abos exist, the first is kept and two are deleted.
        for (int i = subscriptionsToStore.size(); i < existingAbos.size(); i++) {
            subscriptionsForDeletion.add(existingAbos.get(i));
        }

        // add/update/delete needed subscriptions
        for (Subscription subscription : subscriptionsToStore) {
            // All upserts run before any deletion. A RequestException stops the remaining calls
            // and propagates.
            SubscriptionLoader.upsertSubscription(context, new RequestConfig(context), subscription);
        }
        for (Subscription subscription : subscriptionsForDeletion) {
            SubscriptionLoader.deleteSubscription(context, new RequestConfig(context), PushRegistrationHandler.getInstance().getUserId(context), subscription.getId());
        }
        // The result counts abos stored, not abos deleted.
        amount = subscriptionsToStore.size();

        return amount;
    }

    public int deleteAbos(final String subscriptionTrigger) throws RequestException {
        // The abos come from the cached aboList, not from a fresh load.
        List<MineFenSubscription> subscriptionsToDelete = aboList.getAbosFor(subscriptionTrigger);
        for (Subscription subscription : subscriptionsToDelete) {
            SubscriptionLoader.deleteSubscription(context, new RequestConfig(context), PushRegistrationHandler.getInstance().getUserId(context), subscription.getId());
        }
        // When no exception is thrown, this equals the number of abos deleted.
        return subscriptionsToDelete.size();
    }
}
