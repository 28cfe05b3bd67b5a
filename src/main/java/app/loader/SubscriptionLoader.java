/*
 * Keeps the user's push subscriptions in step with the HCI server through its SUBSCR_* methods.
 * Each public method builds one or more typed requests, and the two send overloads wrap each
 * request in a numbered frame, post all the frames in one HCI request and throw on the first frame
 * the server answers with an error. toRequest and toSubscription convert between the app's
 * subscription kinds and the server's create and details records. That lets a subscription read by
 * fetchSubscriptions be changed and written back through upsertSubscription, which is how
 * loadSubscription sets or clears a pause. Ids are strings in the app and are parsed to integers
 * for the server.
 */
package app.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.api.ConnectionConverters;
import app.api.ConnectionGroup2;
import app.api.DateTime;
import app.api.KeyValue;
import app.api.MineFenSubscription;
import app.config.RequestException;
import app.connectionservice.JourneyRequest;
import app.journey.SubscriptionList;
import app.net.HciClient;
import app.push.abo.AboFieldConverters;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.RegionPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCISubscrCon;
import de.talnolor.hci.model.HCISubscrDetails;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrJny;
import de.talnolor.hci.model.HCISubscrStat;
import de.talnolor.hci.model.HCISubscrStatus;
import de.talnolor.notification.registration.PushRegistrationHandler;
import hci.HciRequestFactory;
import processor.HciRequestProcessor;

/**
 * The push subscriptions of the user on the server (HCI SUBSCR_* methods): their ids, their details
 * with the push events, create or replace, delete. A frame the server answers with an error
 * throws a RequestException with the server's text.
 */
public final class SubscriptionLoader {

    /**
     * No instances: every member is static.
     */
    private SubscriptionLoader() {
    }

    /** Sends one frame of the method per request and returns the result. */
    static HCIResult send(Context context, RequestState state, HCIServiceMethod method, List<? extends HCIServiceRequest> requests) throws RequestException {
        // The list repeats the same method once per request, so the overload below can pair frame
        // i with methods.get(i); two requests give [method, method].
        List<HCIServiceMethod> methods = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            methods.add(method);
        }
        return send(context, state, methods, requests);
    }

    /** Sends one frame per request, requests.get(i) with methods.get(i), and returns the result. */
    static HCIResult send(Context context, RequestState state, List<HCIServiceMethod> methods, List<? extends HCIServiceRequest> requests) throws RequestException {
        // The processor is created per call from the context and supplies each frame's config as
        // well as the request that carries all the frames.
        HciRequestProcessor processor = HciRequestFactory.createProcessor(context);
        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        for (HCIServiceRequest req : requests) {
            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setCfg(processor.createConfig());
            // frames.size() is the count of frames added so far, which is the index of the current
            // request. It picks the matching method and also becomes the frame id "0", "1", and so
            // on. methods needs at least as many entries as requests, or get throws
            // IndexOutOfBoundsException.
            frame.setMeth(methods.get(frames.size()));
            frame.setReq(req);
            frame.setId(String.valueOf(frames.size()));
            frames.add(frame);
        }
        HCIRequest request = processor.createRequest();
        request.setSvcReqL(frames);
        // All frames go out in one network call; the caller's state is handed to the client for
        // cancelling, and fetchSubscriptions hands in a new RequestConfig of its own.
        HCIResult result = new HciClient(context, null, 2).execute(state, request);
        // Any frame whose error is not OK fails the whole call, even when earlier frames
        // succeeded. The exception carries code -1 and the server's error text, and later frames
        // are not looked at.
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (frame.getErr() != HCIServiceError.OK) {
                throw new RequestException(-1, frame.getErrTxt());
            }
        }
        return result;
    }

    /** The ids of all subscriptions of the registered user. */
    public static List<String> loadSubscriptionIds(Context context, RequestState state) throws RequestException {
        // The search is for the push user currently registered with the registration handler.
        HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
        search.setUserId(PushRegistrationHandler.getInstance().getUserId(context));
        List<String> ids = new ArrayList<>();
        // The ids are read from the options of the SubscriptionList built on the search result,
        // and each option is cast to String.
        for (Object id : new SubscriptionList(send(context, state, HCIServiceMethod.SUBSCR_SEARCH, Collections.singletonList(search))).getOptions()) {
            ids.add((String) id);
        }
        return ids;
    }

    /**
     * The subscriptions with these ids (stations), the RSS routes (none here) and the ids of all
     * subscriptions of the user with the push events of these (settings). Subscriptions of a kind
     * the app does not keep are left out.
     */
    public static ConnectionGroup2 fetchSubscriptions(Context context, String userId, List<String> ids) throws RequestException {
        // methods and requests grow in step, so index i of both forms frame i. Frame 0 is the
        // search, and frames 1 to n are the details of ids.get(0) to ids.get(n-1).
        List<HCIServiceMethod> methods = new ArrayList<>();
        List<HCIServiceRequest> requests = new ArrayList<>();
        HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
        search.setUserId(userId);
        methods.add(HCIServiceMethod.SUBSCR_SEARCH);
        requests.add(search);
        // Each id must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // before anything is sent. With an empty list only the search frame goes out.
        for (String id : ids) {
            HCIServiceRequest_SubscrDetails details = new HCIServiceRequest_SubscrDetails();
            details.setUserId(userId);
            details.setSubscrId(Integer.parseInt(id));
            methods.add(HCIServiceMethod.SUBSCR_DETAILS);
            requests.add(details);
        }
        // The SubscriptionList reads all frames: its details feed the loop below, and the list
        // itself becomes the settings part of the group.
        SubscriptionList events = new SubscriptionList(send(context, new RequestConfig(context), methods, requests));
        List<Subscription> subscriptions = new ArrayList<>();
        for (HCISubscrDetails details : events.details) {
            // Details of a kind toSubscription does not map come back as null and are dropped, so
            // stations can be shorter than ids.
            Subscription subscription = toSubscription(details);
            if (subscription != null) {
                subscriptions.add(subscription);
            }
        }
        // The second argument is the list of RSS routes, always empty here.
        return new ConnectionGroup2(subscriptions, new ArrayList<KeyValue>(), events);
    }

    /** Creates the subscription on the server, or replaces it when it has an id; a new id is set on it. */
    public static void upsertSubscription(Context context, RequestState state, Subscription abo) throws RequestException {
        // toRequest sets the subscription id only when the subscription has one. So an id-less
        // subscription is created, and one with an id is replaced on the server.
        HCIServiceRequest_SubscrCreate request = toRequest(abo);
        request.setUserId(PushRegistrationHandler.getInstance().getUserId(context));
        HCIResult result = send(context, state, HCIServiceMethod.SUBSCR_CREATE, Collections.singletonList(request));
        // The first frame's result is read as a create result, and its integer id is written back
        // onto the subscription. A new subscription gains its server id this way, and a replaced
        // one takes the id the server answers with.
        abo.setId(String.valueOf(((HCIServiceResult_SubscrCreate) result.getSvcResL().get(0).getRes()).getSubscrId()));
    }

    /**
     * Deletes one subscription of the given user. The id must be a decimal integer string, and a
     * server error for the frame is thrown by send.
     */
    public static void deleteSubscription(Context context, RequestState state, String userId, String id) throws RequestException {
        HCIServiceRequest_SubscrDelete request = new HCIServiceRequest_SubscrDelete();
        request.setUserId(userId);
        request.setSubscrId(Integer.parseInt(id));
        send(context, state, HCIServiceMethod.SUBSCR_DELETE, Collections.singletonList(request));
    }

    /**
     * Pauses the subscription on the server until the end of today (withPauseLimit), or ends its
     * pause; the rest of the subscription stays as the server has it.
     */
    public static void loadSubscription(Context context, RequestState state, String userId, String aboId, boolean withPauseLimit, boolean withDetails) throws RequestException {
        // Only this one id is fetched. fetchSubscriptions runs with its own RequestConfig, so the
        // state passed in applies only to the upsert below.
        List<String> ids = new ArrayList<>();
        ids.add(aboId);
        List<Subscription> subscriptions = fetchSubscriptions(context, userId, ids).stations;
        // Nothing came back that toSubscription could map for this id, so the call fails with the
        // id as its text.
        if (subscriptions.isEmpty()) {
            throw new RequestException(-1, aboId);
        }
        Subscription abo = subscriptions.get(0);
        DateTime endOfDay = null;
        if (withPauseLimit) {
            // End of today: today's day number combined with the time 2359.
            endOfDay = DateTime.fromDateAndTime(new DateTime().toDayNumber(), 2359);
        }
        // Without the flag the limit is null, which ends a pause. The whole subscription, as
        // fetched, is then written back by upsertSubscription.
        abo.setPauseLimit(endOfDay);
        upsertSubscription(context, state, abo);
    }

    /**
     * Sets the fields every kind shares first, then one kind-specific block chosen by the first
     * instanceof that matches. A subscription of none of these kinds is sent with the shared
     * fields only.
     */
    static HCIServiceRequest_SubscrCreate toRequest(Subscription abo) {
        HCIServiceRequest_SubscrCreate request = new HCIServiceRequest_SubscrCreate();
        if (!TextUtils.isEmpty(abo.getId())) {
            request.setSubscrId(Integer.parseInt(abo.getId()));
        }
        // Only DEACTIVATED_BY_USER maps to INACTIVE; every other status is sent as ACTIVE.
        request.setStatus(abo.getStatus() == Subscription.SubscriptionStatus.DEACTIVATED_BY_USER ? HCISubscrStatus.INACTIVE : HCISubscrStatus.ACTIVE);
        request.setChannelIdL(abo.getSubscribedChannelIds());
        request.setMonitorFlags(abo.getMonitorFlags());
        request.setServiceDays(AboFieldConverters.weekdaysToString(abo.getSelectedWeekdays()));
        request.setPauseLimit(ConnectionConverters.myCalendarToTimestamp(abo.getPauseLimit()));
        request.setEndDate(ConnectionConverters.myCalendarToTimestamp(abo.getEndDate()));
        request.setLeadTime(abo.getNotifyLeadTime());
        request.setInitialDelay(abo.getNotifyInitialDelay());
        request.setNoRtMin(abo.getNotifyDepartureWithoutRTMin());
        request.setNoSound(abo.getNoSound());
        // A connection subscription carries its reconstruction key, both checksums, and the
        // connection and its request parameters serialized to strings.
        if (abo instanceof ConnectionPushAbo) {
            ConnectionPushAbo connAbo = (ConnectionPushAbo) abo;
            HCISubscrCon con = new HCISubscrCon();
            con.setCtxRecon(connAbo.getConnection().getReconstructionKey());
            con.setChecksum(connAbo.getChecksum());
            con.setChecksumAnyDay(connAbo.getChecksumAnyDay());
            con.setConnection(ConnectionConverters.connectionToString(connAbo.getConnection()));
            con.setReqParams(ConnectionConverters.connectionRequestParamsToString(connAbo.getReqParams()));
            request.setConSubscr(con);
        } else if (abo instanceof IntervalPushAbo) {
            HCISubscrIntvl intvl = new HCISubscrIntvl();
            intvl.setReqParams(ConnectionConverters.connectionRequestParamsToString(((IntervalPushAbo) abo).getReqParams()));
            request.setIntvlSubscr(intvl);
        } else if (abo instanceof JourneyPushAbo) {
            JourneyPushAbo jnyAbo = (JourneyPushAbo) abo;
            HCISubscrJny jny = new HCISubscrJny();
            // an alert read back from the device has no journey id: its journey's handle is that id
            jny.setJid(jnyAbo.getJourneyId() != null ? jnyAbo.getJourneyId() : jnyAbo.getJourney().getHandle().getData());
            jny.setJourney(new ConnectionConverters().journeyToString(jnyAbo.getJourney()));
            jny.setDepLoc(ConnectionConverters.locationToString(jnyAbo.getJourneyDepartureLocation()));
            jny.setArrLoc(ConnectionConverters.locationToString(jnyAbo.getJourneyArrivalLocation()));
            jny.setDepTime(ConnectionConverters.myCalendarToTimestamp(jnyAbo.getJourneyDepartureTime()));
            jny.setArrTime(ConnectionConverters.myCalendarToTimestamp(jnyAbo.getJourneyArrivalTime()));
            request.setJnySubscr(jny);
        } else if (abo instanceof RegionPushAbo) {
            HCISubscrStat stat = new HCISubscrStat();
            stat.setRegionId(((RegionPushAbo) abo).getRegionId());
            request.setStatSubscr(stat);
        } else if (abo instanceof MineFenSubscription) {
            MineFenSubscription lineAbo = (MineFenSubscription) abo;
            HCISubscrStat stat = new HCISubscrStat();
            stat.setLine(lineAbo.name);
            stat.setLineBegin(ConnectionConverters.myCalendarToTimestamp(lineAbo.start));
            stat.setLineEnd(ConnectionConverters.myCalendarToTimestamp(lineAbo.end));
            request.setStatSubscr(stat);
        }
        return request;
    }

    /** The subscription the details describe, or null for a kind the app does not keep. */
    static Subscription toSubscription(HCISubscrDetails details) {
        // The kind comes from the first record that is not null, checked in the order connection,
        // interval, journey, stat with a line, stat. Details with none of them give null, and the
        // shared fields are copied only for mapped kinds.
        Subscription abo;
        if (details.getConSubscr() != null) {
            HCISubscrCon con = details.getConSubscr();
            JourneyRequest reqParams = ConnectionConverters.connectionRequestParamsFromString(con.getReqParams());
            // The sync reconstructs the connection with the request: it needs the connection's context.
            if (reqParams.vnParameter == null) {
                reqParams.vnParameter = con.getCtxRecon();
            }
            ConnectionPushAbo connAbo = new ConnectionPushAbo(ConnectionConverters.connectionFromString(con.getConnection()), reqParams);
            connAbo.setChecksum(con.getChecksum());
            connAbo.setChecksumAnyDay(con.getChecksumAnyDay());
            abo = connAbo;
        } else if (details.getIntvlSubscr() != null) {
            // An interval subscription is rebuilt from its request parameters alone.
            abo = new IntervalPushAbo(ConnectionConverters.connectionRequestParamsFromString(details.getIntvlSubscr().getReqParams()));
        } else if (details.getJnySubscr() != null) {
            HCISubscrJny jny = details.getJnySubscr();
            JourneyPushAbo jnyAbo = new JourneyPushAbo(ConnectionConverters.journeyFromString(jny.getJourney()));
            // The journey id is kept from the server, so toRequest can send it back instead of
            // falling back to the journey's handle.
            jnyAbo.setJourneyId(jny.getJid());
            jnyAbo.setJourneyDepartureLocation(ConnectionConverters.locationFromString(jny.getDepLoc()));
            jnyAbo.setJourneyArrivalLocation(ConnectionConverters.locationFromString(jny.getArrLoc()));
            jnyAbo.setJourneyDepartureTime(ConnectionConverters.myCalendarFromTimestamp(jny.getDepTime()));
            jnyAbo.setJourneyArrivalTime(ConnectionConverters.myCalendarFromTimestamp(jny.getArrTime()));
            abo = jnyAbo;
        } else if (details.getStatSubscr() != null && details.getStatSubscr().getLine() != null) {
            HCISubscrStat stat = details.getStatSubscr();
            MineFenSubscription lineAbo = new MineFenSubscription();
            lineAbo.name = stat.getLine();
            lineAbo.start = ConnectionConverters.myCalendarFromTimestamp(stat.getLineBegin());
            lineAbo.end = ConnectionConverters.myCalendarFromTimestamp(stat.getLineEnd());
            abo = lineAbo;
        } else if (details.getStatSubscr() != null) {
            abo = new RegionPushAbo(details.getStatSubscr().getRegionId());
        } else {
            return null;
        }
        // The server's integer id becomes the string id that toRequest parses back when replacing.
        abo.setId(String.valueOf(details.getSubscrId()));
        // INACTIVE and EXPIRED map to their own statuses, and any other server status is read as
        // ACTIVE.
        abo.setStatus(details.getStatus() == HCISubscrStatus.INACTIVE ? Subscription.SubscriptionStatus.DEACTIVATED_BY_USER
                : details.getStatus() == HCISubscrStatus.EXPIRED ? Subscription.SubscriptionStatus.EXPIRED
                : Subscription.SubscriptionStatus.ACTIVE);
        // A null channel list or null service days leaves the subscription's own values as they
        // are, not overwritten with null.
        if (details.getChannelIdL() != null) {
            abo.setSubscribedChannelIds(new ArrayList<>(details.getChannelIdL()));
        }
        abo.setMonitorFlags(details.getMonitorFlags());
        if (details.getServiceDays() != null) {
            abo.setSelectedWeekdays(AboFieldConverters.weekdaysFromString(details.getServiceDays()));
        }
        abo.setPauseLimit(ConnectionConverters.myCalendarFromTimestamp(details.getPauseLimit()));
        abo.setEndDate(ConnectionConverters.myCalendarFromTimestamp(details.getEndDate()));
        abo.setNotifyLeadTime(details.getLeadTime());
        abo.setNotifyInitialDelay(details.getInitialDelay());
        abo.setNotifyDepartureWithoutRTMin(details.getNoRtMin());
        abo.setNoSound(details.isNoSound());
        return abo;
    }
}
