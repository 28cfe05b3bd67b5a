/*
 * Synchronizes the client's push subscriptions and RSS push ids with the server. sync fetches the
 * server's subscription list, deletes local abos whose ids are missing from the server's id list,
 * drops types the app config does not support, and merges server status into abos already stored
 * via mergeExistingAbos. It then enriches the remaining new abos with server data per type
 * (connections, locations, journeys, regions), drops those that cannot be resolved, and hands the
 * rest to ReplaceAbosTask. The intervalAbos field is shared state: sync clears it,
 * mergeExistingAbos and the interval step fill it, and the renewal loop reads it. Push events from
 * the response go through dispatchPushEvents in both sync and syncForId, and runWithCallback and
 * runInBackground start worker threads around this object.
 */
package app.push;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.api.Connection;
import app.api.ConnectionGroup2;
import app.api.DateTime;
import app.api.KeyValue;
import app.api.SearchSettings;
import pushstore.PushChannelStore;
import app.connectionservice.JourneyRequest;
import app.talnolor.request.JourneyRequestBuilder;
import app.hci.HciRequestExecutor;
import app.hci.HciRequests;
import app.hci.parser.HciJourneyParser;
import app.journey.HciJourneyHandle;
import app.journey.StopImpl;
import app.loader.JourneyRequests;
import app.loader.LocationRequests;
import app.loader.SubscriptionLoader;
import app.loader.RequestConfig;
import app.loader.ServiceRequests;
import app.push.abo.Favorites;
import app.push.abo.PushAboDao;
import app.push.abo.PushAboStore;
import app.push.abo.ReplaceAbosTask;
import app.push.abo.SavePushEventsTask;
import app.request.ServiceRequestParams;
import app.rss.RssChannelDao;
import app.rss.RssChannelManager;
import app.rss.RssImage;
import app.rss.SaveRssPushEventsTask;
import app.preferences.AppState;
import app.storage.KeyValueStore;
import app.storage.StoreProvider;
import app.sync.ConnectionUiUpdater;

import de.talnolor.app.MainConfig;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.PushChannel;
import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import loader.PushChannelHelper;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * For all-purpose exchange between the server and the local list of abos (sync) we use this class.
 */
public class PushSyncManager {
    /**
     * Plain fields without synchronization; each sync run clears and refills intervalAbos.
     */
    public final Context context;
    public final RequestConfig settings;

    /**
     * Each entry is a server-side IntervalPushAbo. mergeExistingAbos adds known ones, and the
     * interval step of sync adds new ones whose locations all resolved; the renewal loop at the
     * end of sync iterates this list.
     */
    public final List<Subscription> intervalAbos = new ArrayList<>();

    public static final Object LOCK = new Object();

    public PushSyncManager(Context context, RequestConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Updates the locally stored abos with the status of the given server abos and removes those abos
     * from the list, so that only abos unknown to the client remain.
     */
    public final void mergeExistingAbos(List<Subscription> newAbos) {
        // An explicit Iterator lets matched entries be removed in place; removing through the list
        // inside a for-each would throw ConcurrentModificationException.
        Iterator<Subscription> it = newAbos.iterator();
        while (it.hasNext()) {
            final Subscription abo = it.next();
            final Favorites favorites = Favorites.getInstance();
            // Lookup is by id only; a null result means the abo is new to the client, and it stays
            // in newAbos untouched.
            final Subscription newAbo = favorites.getAbo(abo.getId());
            if (newAbo != null) {
                newAbo.setStatus(abo.getStatus());
                newAbo.setSubscribedChannelIds(abo.getSubscribedChannelIds());
                newAbo.setPauseLimit(abo.getPauseLimit());
                ((PushAboDao) favorites.dao).saveAbo(newAbo);
                if (abo instanceof IntervalPushAbo) {
                    // The server copy, not the local one, is recorded here so the renewal loop in
                    // sync considers it.
                    intervalAbos.add(abo);
                }
                // Afterwards the list holds only abos the client has not stored, which is what
                // sync enriches and passes on.
                it.remove();
            }
        }
    }

    /**
     * All-purpose sync between the subscriptions which are stored on the client and the server.
     * We replace the list of client subscriptions with the result from the server.
     */
    public void sync() throws Exception {
        // Cleared first so entries from an earlier run or from syncForId do not reach this run's
        // renewal loop.
        intervalAbos.clear();
        // Push channels are loaded from the server and persisted before any subscription work
        // starts.
        List<PushChannel> rssChannelList = PushChannelHelper.loadChannels(context);
        PushChannelStore.storeChannels(context, rssChannelList);
        // This config serves only loadSubscriptionIds; later steps create a fresh RequestConfig
        // for each call.
        final RequestConfig config = new RequestConfig(context);

        // channelIds is the server's list of subscription ids. It is passed to fetchSubscriptions,
        // drives the deletion of stale local abos, and drives the clearing of stale RSS push ids
        // below.
        List<String> channelIds = SubscriptionLoader.loadSubscriptionIds(context, config);
        ConnectionGroup2 connectionGroup = SubscriptionLoader.fetchSubscriptions(context, PushRegistrationHandler.getInstance().getUserId(context), channelIds);

        // This local list shadows the settings field. It holds the server subscriptions and is
        // pruned in place by every step below.
        List<Subscription> settings = connectionGroup.stations;
        // Skipped only when the server returns no subscriptions and none are stored locally. If
        // either side has some, the cleanup runs; for example, an empty server list with three
        // stored abos deletes all three, as long as their ids are absent from channelIds.
        if (settings.size() > 0 || Favorites.getInstance().hasAbos()) {
            // delete the local abos whose ids are no longer known to the server
            final Favorites favorites = Favorites.getInstance();
            final PushAboDao aboDao = (PushAboDao) favorites.dao;
            // read the stored abo ids within a transaction
            aboDao.database.beginTransaction();
            List<String> storedIds;
            try {
                storedIds = PushAboStore.DefaultImpls.getAboIds(aboDao);
                aboDao.database.setTransactionSuccessful();
            } finally {
                aboDao.database.endTransaction();
            }
            // Deletion happens outside the transaction, and each stored id not in channelIds is
            // removed through Favorites rather than through the DAO directly.
            for (String storedId : storedIds) {
                if (!channelIds.contains(storedId)) {
                    favorites.deleteAbo(storedId);
                }
            }

            Iterator<Subscription> it = settings.iterator();
            while (it.hasNext()) {
                final Subscription abo = it.next();
                // Maps the abo class to the type code checked by isPushSupported:
                // ConnectionPushAbo 1, IntervalPushAbo 2, JourneyPushAbo keeps the default 4,
                // RegionPushAbo 8, and anything else 0. Abos of an unsupported type are dropped
                // before any network request.
                int type = 4;
                if (abo instanceof ConnectionPushAbo) {
                    type = 1;
                } else if (abo instanceof IntervalPushAbo) {
                    type = 2;
                } else if (!(abo instanceof JourneyPushAbo)) {
                    type = abo instanceof RegionPushAbo ? 8 : 0;
                }
                if (!MainConfig.AppConfig.isPushSupported(type)) {
                    it.remove();
                }
            }

            // Merge the existing abos with the new abo list
            mergeExistingAbos(settings);

            // 1. load ConnectionPushAbo connections from server
            if (MainConfig.AppConfig.isPushSupported(1)) {
                // Only new connection abos remain here, since merged ones were removed. Each is
                // requested again from the server and dropped if no connection comes back.
                it = settings.iterator();
                while (it.hasNext()) {
                    final Subscription abo = it.next();
                    if (abo instanceof ConnectionPushAbo) {
                        final ConnectionPushAbo connAbo = (ConnectionPushAbo) abo;
                        final JourneyRequest req = connAbo.getReqParams();

                        // A null result removes the abo in the else branch below.
                        final Connection c = JourneyRequests.requestJourney(context, req, new RequestConfig(context), null);

                        if (c != null) {
                            connAbo.setConnection(c);
                            // update the reqParams from the loaded connection
                            final app.journey.Connection impl = (app.journey.Connection) c;
                            final StopImpl from = (StopImpl) impl.getDepartureStop();
                            final StopImpl to   = (StopImpl) impl.getArrivalStop();
                            // The new request time combines the day number of the connection's
                            // departure with the departure stop's time, so the stored request
                            // points at the loaded connection.
                            final DateTime dt = DateTime.fromDateAndTime(impl.getDepartureTime().toDayNumber(), ((StopImpl) impl.getDepartureStop()).departureTime);
                            JourneyRequest newReq = new JourneyRequest(from.location, to.location, dt);
                            connAbo.setReqParams(newReq);
                        }
                        else {
                            it.remove();
                        }
                    }
                }
            }

            // 2. load IntervalPushAbo locations from server
            if (MainConfig.AppConfig.isPushSupported(2)) {
                // For each new interval abo, the start, the target and every non-null via location
                // must resolve, and the first failed lookup stops further lookups.
                it = settings.iterator();
                while (it.hasNext()) {
                    final Subscription abo = it.next();
                    if (abo instanceof IntervalPushAbo) {
                        final IntervalPushAbo intervalAbo = (IntervalPushAbo) abo;
                        boolean hasStations = LocationRequests.requestLocation(context, intervalAbo.getReqParams().startLocation, 1, new RequestConfig(context), null);
                        if (hasStations) {
                            hasStations = LocationRequests.requestLocation(context, intervalAbo.getReqParams().target, 1, new RequestConfig(context), null);
                        }
                        for (final Location via : intervalAbo.getReqParams().viaLocations) {
                            // Once hasStations is false the loop keeps iterating but sends no more
                            // requests; for example, a failed target lookup skips all vias.
                            if (hasStations && via != null) {
                                hasStations = LocationRequests.requestLocation(context, via, 1, new RequestConfig(context), null);
                            }

                        }
                        // Resolved abos join intervalAbos for the renewal loop, and unresolved
                        // ones are removed from the server list.
                        if (hasStations) {
                            intervalAbos.add(abo);
                        }
                        else {
                            it.remove();
                        }
                    }
                }
            }

            // load the journeys of JourneyPushAbos and their locations from server
            if (MainConfig.AppConfig.isPushSupported(4)) {
                // get all journeys in one call
                final ArrayList<JourneyHandle> handles = new ArrayList<>();
                // Collects one handle per journey abo so all journey details come back in a single
                // multi-journey request instead of one call each.
                for (Subscription abo : settings) {
                    if (abo instanceof JourneyPushAbo) {
                        handles.add(new HciJourneyHandle(((JourneyPushAbo) abo).getJourneyId()));
                    }
                }
                List<Journey> journeys;
                // No request is sent when there are no journey abos, and the empty result removes
                // nothing below because that loop only touches journey abos.
                if (handles.size() == 0) {
                    journeys = Collections.emptyList();
                } else {
                    try {
                        final JourneyRequestBuilder builder = HciRequests.createBuilder(context);
                        final HCIRequest request = builder.buildMultiJourneyDetails(handles);
                        final HCIResult result = new HciRequestExecutor(context, null, 2).execute(new RequestConfig(context), request);
                        journeys = ((HciJourneyParser) builder.helper).parseJourneys(result);
                    } catch (Exception e) {
                        // A failed journey request aborts the whole sync, so nothing after this
                        // point runs, including ReplaceAbosTask and event dispatch.
                        throw new Exception("Could not get journeys from server", e);
                    }
                }

                it = settings.iterator();
                while (it.hasNext()) {
                    final Subscription abo = it.next();
                    if (abo instanceof JourneyPushAbo) {

                        // if the journey of the current abo exists: request the LocationInfo for departure and arrival stop
                        final JourneyPushAbo journeyAbo = (JourneyPushAbo) abo;
                        final String journeyPushServiceId = journeyAbo.getJourneyId();
                        Journey journey = null;
                        // A linear search compares each journey handle's data with the abo's
                        // journey id; if the server returned no matching journey, the abo is
                        // removed.
                        for (Journey current : journeys) {
                            if (current.getHandle().getData().equals(journeyPushServiceId)) {
                                journey = current;
                                break;
                            }
                        }

                        if (journey != null) {
                            // As with interval abos, the arrival lookup runs only after the
                            // departure lookup succeeded, and either failure removes the abo.
                            boolean hasLabInfo = LocationRequests.requestLocation(context, journeyAbo.getJourneyDepartureLocation(), 1, new RequestConfig(context), null);
                            if (hasLabInfo) {
                                hasLabInfo = LocationRequests.requestLocation(context, journeyAbo.getJourneyArrivalLocation(), 1, new RequestConfig(context), null);
                            }

                            if (hasLabInfo) {
                                journeyAbo.setJourney(journey);
                            }
                            else {
                                it.remove();
                            }
                        }
                        else {
                            it.remove();
                        }
                    }
                }
            }

            // load the regions for the region abos
            if (MainConfig.AppConfig.isPushSupported(8)) {
                ServiceRequestParams servicesRequest = new ServiceRequestParams();
                servicesRequest.includeRegions = true;
                // The loop below reads region names from AppState.regionNames, so this services
                // request with regions included is sent first.
                ServiceRequests.sendRequest(context, servicesRequest, new RequestConfig(context), null);

                it = settings.iterator();
                while (it.hasNext()) {
                    final Subscription abo = it.next();
                    if (abo instanceof RegionPushAbo) {
                        final RegionPushAbo regionAbo = (RegionPushAbo) abo;
                        // The map is keyed by the region id as a string; for example, region id 42
                        // is looked up under "42". A missing name removes the abo.
                        String currentRegionName = AppState.getInstance().regionNames.get(String.valueOf(regionAbo.getRegionId()));
                        if (currentRegionName != null) {
                            regionAbo.setRegionName(currentRegionName);
                        }
                        else {
                            // remove region pushes that no longer exist on the server
                            it.remove();
                        }
                    }
                }
            }

            // replace the local list with the server list
            final Favorites updatedFavorites = Favorites.getInstance();
            // launch returns without waiting, so the replacement runs on the favorites scope
            // alongside the renewal loop and the RSS step below.
            BuildersKt.launch(updatedFavorites.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReplaceAbosTask(updatedFavorites, settings));

            // renew interval abos whose end date is less than 100 days from now
            for (Subscription abo : intervalAbos) {
                // Renews only abos that have an end date and a repetition set and whose end lies
                // fewer than 100 days ahead. For example, end day 10150 minus today 10080 gives
                // 70, which triggers an upsert; an end date already past gives a negative value
                // and also qualifies.
                if (abo.getEndDate() != null && abo.isRepetitionSet() && abo.getEndDate().toDayNumber() - new DateTime().toDayNumber() < 100) {
                    try {
                        final RequestConfig requestConfig = new RequestConfig(context);
                        SubscriptionLoader.upsertSubscription(context, requestConfig, abo);
                    } catch (Exception ex) {
                        // A failed renewal is logged and the loop moves on, so one abo cannot
                        // abort the rest of sync.
                        ex.printStackTrace();
                    }
                }
            }
        }

        // Runs if the server returned RSS routes or local RSS channels hold push subscriptions, so
        // stale push ids are cleared even when the server sends no routes.
        if (connectionGroup.routes.size() > 0 || RssChannelManager.getInstance().hasPushSubscriptions()) {
            // replace the list of rss push subscriptions with a new list from the server
            final List<KeyValue> routes = connectionGroup.routes;
            if (MainConfig.AppConfig.isPushSupported(16)) {
                final RssChannelManager rssChannelManager = RssChannelManager.getInstance();
                final RssChannelDao channelDao = (RssChannelDao) rssChannelManager.dao;
                // Reads all RSS channels straight from the Room table in list order. The column
                // names below must match the channel table, or getColumnIndexOrThrow throws.
                final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel ORDER BY listPosition", 0);
                // Room throws here when called on the main thread, so sync must run on a worker
                // thread.
                channelDao.db.assertNotMainThread();
                final Cursor cursor = DBUtil.query(channelDao.db, query, false, null);
                final List<RssChannel> rssChannels;
                try {
                    // Column indexes are resolved once before the loop. A missing column throws
                    // IllegalArgumentException, and the finally block still closes the cursor.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    final int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                    final int subscribableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribable");
                    final int automaticDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "automaticDisplay");
                    final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    final int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    final int listPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listPosition");
                    final int pushIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
                    final int autoSubscribedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribed");
                    final int hasSubscribedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hasSubscribed");
                    final int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    final int imageExternalUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_externalUrl");
                    final int imageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
                    rssChannels = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String id = cursor.getString(idIndex);
                        final String name = cursor.getString(nameIndex);
                        final String url = cursor.getString(urlIndex);
                        final String link = cursor.getString(linkIndex);
                        // Booleans are stored as integers, and any non-zero value reads as true.
                        final boolean subscribable = cursor.getInt(subscribableIndex) != 0;
                        final boolean automaticDisplay = cursor.getInt(automaticDisplayIndex) != 0;
                        final String description = cursor.getString(descriptionIndex);
                        final long publishDate = cursor.getLong(publishDateIndex);
                        final int listPosition = cursor.getInt(listPositionIndex);
                        final String pushId = cursor.getString(pushIdIndex);
                        final boolean autoSubscribed = cursor.getInt(autoSubscribedIndex) != 0;
                        final boolean hasSubscribed = cursor.getInt(hasSubscribedIndex) != 0;
                        final RssImage image;
                        // An image object is built only if at least one of the three image columns
                        // is non-null; if all three are null, the channel has no image.
                        if (cursor.isNull(imageUrlIndex) && cursor.isNull(imageExternalUrlIndex) && cursor.isNull(imageDataIndex)) {
                            image = null;
                        } else {
                            final String imageUrl = cursor.getString(imageUrlIndex);
                            final String imageExternalUrl = cursor.getString(imageExternalUrlIndex);
                            final byte[] imageData = cursor.getBlob(imageDataIndex);
                            image = new RssImage(imageUrl, imageExternalUrl, imageData);
                        }
                        rssChannels.add(new RssChannel(id, name, url, link, subscribable, automaticDisplay, description,
                                publishDate, listPosition, image, pushId, autoSubscribed, hasSubscribed));
                    }
                } finally {
                    // The cursor is closed and the pooled query released even if reading fails.
                    cursor.close();
                    query.release();
                }

                // delete all non existing push subscriptions from the local channels
                for (RssChannel rssChannel : rssChannels) {
                    // Channels whose push id is no longer among the server's subscription ids get
                    // an empty push id, and channels without a push id are left alone.
                    if (!TextUtils.isEmpty(rssChannel.getPushId()) && !channelIds.contains(rssChannel.getPushId())) {
                        rssChannelManager.setPushId(rssChannel.getId(), "");
                    }
                }
                // setting the push ids
                for (KeyValue keyValue : routes) {
                    // Each route maps a channel URL (key) to a push id (value). The first channel
                    // with an equal URL receives it, and routes matching no local channel are
                    // ignored.
                    String url = keyValue.key;
                    RssChannel channel = null;
                    for (RssChannel channel1 : rssChannels) {
                        if (url.equals(channel1.getUrl())) {
                            channel = channel1;
                            break;
                        }
                    }
                    if (channel != null) {
                        // This runs after the clearing loop, so a channel that was both cleared
                        // and matched ends up with the route's push id.
                        rssChannelManager.setPushId(channel.getId(), keyValue.value);
                    }
                }
            }
        }

        // dispatch the incoming push events
        final SearchSettings pushEvents = connectionGroup.settings;
        // Dispatch uses the pruned server list, which after mergeExistingAbos holds only new abos,
        // so only those set event timestamps.
        if (pushEvents != null) {
            dispatchPushEvents(settings, pushEvents);
        }
    }

    /**
     * Synchronizes a single abo or RSS push id with the server.
     *
     * @param aboId The abo ID
     */
    public void syncForId(String aboId) throws Exception {
        final ArrayList<String> ids = new ArrayList<>();
        ids.add(aboId);

        final String userId = PushRegistrationHandler.getInstance().getUserId(context);
        // The subscription fetch is limited to this single id; unlike sync, no abos are deleted,
        // filtered or enriched.
        final ConnectionGroup2 group = SubscriptionLoader.fetchSubscriptions(context, userId, ids);

        // Only abos already stored locally are updated, and an id unknown to the client is left in
        // the list without being stored.
        mergeExistingAbos(group.stations);

        final SearchSettings pushEvents = group.settings;
        if (pushEvents != null) {
            final List<Subscription> emptyList = Collections.emptyList();
            // An empty abo list means no event gets its timestamp set from an abo match.
            dispatchPushEvents(emptyList, pushEvents);
        }

        // The RSS manager is refreshed only if the id is one of its push ids.
        if (RssChannelManager.getInstance().containsPushId(aboId)) {
            RssChannelManager.getInstance().refresh(context);
        }
    }

    /**
     * Stores the push events of all known abos and passes the events on to the RSS channels.
     */
    public final void dispatchPushEvents(List<Subscription> pushAbos, SearchSettings pushEvents) {
        List<PushEvent> events = new ArrayList<>();
        List<String> ids = pushEvents.getOptions();
        // Only ids of abos held in Favorites produce events. Other ids are skipped here but still
        // reach the RSS task below through the unfiltered pushEvents.
        for (String id : ids) {
            if (Favorites.getInstance().containsAbo(id)) {
                // The value from getIndex is used as the event count for the id; for example, 3
                // yields indexes 0, 1 and 2.
                int num = pushEvents.getIndex(id);

                for (int i=0; i<num; i++) {
                    DateTime time = pushEvents.parseTime(id, i);
                    String message = pushEvents.formatTime(id, i);
                    final PushEvent event = new PushEvent(id, time, message);
                    // A matching abo sets the timestamp to the same time already passed to the
                    // constructor.
                    for (Subscription abo : pushAbos) {
                        if (abo.getId().equals(id)) {
                            // date
                            event.setTimestamp(time);
                        }
                    }
                    events.add(event);
                }
            }

        }
        final Favorites favorites = Favorites.getInstance();
        // Both saves are launched without waiting, so this method returns before the events are
        // persisted, and the two tasks may run in either order.
        BuildersKt.launch(favorites.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePushEventsTask(favorites, events));
        final RssChannelManager rssChannelManager = RssChannelManager.getInstance();
        BuildersKt.launch(rssChannelManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveRssPushEventsTask(rssChannelManager, pushEvents));
    }

    /**
     * Save the timestamp as the last sync with the server.
     */
    public final void saveSyncTimestamp() {
        final KeyValueStore scope = StoreProvider.getStore("pushSyncMap");
        final String stamp = String.valueOf(new DateTime().getMillis());
        // The value is the current time in milliseconds as a decimal string.
        scope.put("pushSyncLastTimestamp", stamp);
    }

    public final void runWithCallback(RequestCallback callback, boolean isSync) {
        // If this check fails, no sync runs and the callback is answered at once on the calling
        // thread.
        if (MainConfig.AppConfig.isPushSupported(Integer.MAX_VALUE)) {
            final ConnectionUiUpdater task = new ConnectionUiUpdater(this, isSync, callback);
            // Each call starts a new thread running ConnectionUiUpdater with this manager, the
            // sync flag and the callback, and it returns at once.
            final Thread thread = new Thread(task);
            thread.start();
        }
        else {
            // handle callback if push is disabled
            callback.onSuccess();
        }
    }

    public final void runInBackground(String aboId, RequestCallback callback) {
        // Each call starts a new thread running AboActionTask for the given abo id and returns
        // immediately.
        final Thread thread = new Thread(new AboActionTask(this, callback, aboId, 1));
        thread.start();
    }

}
