package app.push.abo;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.PushEvent;
import de.talnolor.data.Subscription;

/**
 * The queries on the push abo tables (connection_abo, interval_abo, journey_abo, region_abo,
 * push_event). PushAboDao implements them on the Room database; DefaultImpls holds the ones built
 * from the others.
 */
public interface PushAboStore {

    /** Writes one abo into the table of its type, replacing a stored abo with the same id. */
    void saveAbo(Subscription abo);

    List<ConnectionAboItem> getConnectionAbos();

    List<IntervalAboItem> getIntervalAbos();

    List<JourneyAboItem> getJourneyAbos();

    List<RegionAboItem> getRegionAbos();

    /** All abos with their events; the value follows every change of the abo and event tables. */
    LiveData<List<PushAbo>> observeAbos();

    /** The abo with this id and its events, or null; one lookup per table. */
    PushAbo getAbo(String id);

    /** Deletes the abo with this id from every abo table, and its push events. */
    void deleteAbo(String id);

    void savePushEvents(List<PushEvent> events);

    final class DefaultImpls {

        private DefaultImpls() {
        }

        /** Connection, interval, journey and region abos, in this order. */
        public static List<PushAbo> getAllAbos(PushAboStore store) {
            List<PushAbo> abos = new ArrayList<>();
            abos.addAll(store.getConnectionAbos());
            abos.addAll(store.getIntervalAbos());
            abos.addAll(store.getJourneyAbos());
            abos.addAll(store.getRegionAbos());
            return abos;
        }

        public static List<String> getAboIds(PushAboStore store) {
            List<String> ids = new ArrayList<>();
            for (PushAbo abo : getAllAbos(store)) {
                ids.add(abo.getSubscription().getId());
            }
            return ids;
        }

        /** Every stored abo now goes to the given push channels (subscription ids). */
        public static void updateSubscriptions(PushAboStore store, List<String> subscriptionIds) {
            for (PushAbo abo : getAllAbos(store)) {
                abo.getSubscription().setSubscribedChannelIds(new ArrayList<>(subscriptionIds));
                store.saveAbo(abo.getSubscription());
            }
        }

        /** Stores the given abos, each replacing a stored abo with the same id. */
        public static void replaceAbos(PushAboStore store, List<Subscription> abos) {
            for (Subscription abo : abos) {
                store.saveAbo(abo);
            }
        }
    }
}
