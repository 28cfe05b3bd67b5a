/*
 * Runs one HCI round trip. execute either replays a recorded reply or POSTs the request,
 * serialised by GSON, through post, then parses the reply back with GSON and turns an empty or
 * failed answer into RequestErrorException. GSON's frame adapter uses RESULT_CLASSES to choose the
 * concrete result type of each frame's "res" from its "meth". The recordMode and recording fields
 * are shared state that execute reads on each call. Checked exceptions leave through sneaky, so no
 * method here declares them.
 */
package app.hci;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestErrorException;
import de.talnolor.hci.model.*;
import de.talnolor.net.hci.HciRecorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import app.config.NetworkStatusException;
import app.loader.RequestConfig;
import app.loader.RequestState;
import app.loader.ServerUrls;
import app.net.HciServerConfig;

/**
 * Sends an HCI request: the request as JSON by POST to the server URL, the reply read into the HCI
 * model. Network failures (and a request cancelled meanwhile) throw NetworkStatusException, an
 * error answer of the server as a whole throws RequestErrorException; neither is declared.
 */
public class HciRequestExecutor {
    /** The result class the server answers each service method with. */
    public static final Map<HCIServiceMethod, Class<? extends HCIServiceResult>> RESULT_CLASSES = new EnumMap<>(HCIServiceMethod.class);

    static {
        RESULT_CLASSES.put(HCIServiceMethod.TRIP_SEARCH, HCIServiceResult_TripSearch.class);
        RESULT_CLASSES.put(HCIServiceMethod.SEARCH_ON_TRIP, HCIServiceResult_SearchOnTrip.class);
        RESULT_CLASSES.put(HCIServiceMethod.PARTIAL_SEARCH, HCIServiceResult_PartialSearch.class);
        RESULT_CLASSES.put(HCIServiceMethod.RECONSTRUCTION, HCIServiceResult_Reconstruction.class);
        RESULT_CLASSES.put(HCIServiceMethod.STATION_BOARD, HCIServiceResult_WellaLin.class);
        RESULT_CLASSES.put(HCIServiceMethod.JOURNEY_DETAILS, HCIServiceResult_JourneyDetails.class);
        RESULT_CLASSES.put(HCIServiceMethod.JOURNEY_MATCH, HCIServiceResult_DralaTo.class);
        RESULT_CLASSES.put(HCIServiceMethod.JOURNEY_GEO_POS, HCIServiceResult_JourneyGeoPos.class);
        RESULT_CLASSES.put(HCIServiceMethod.LOC_MATCH, HCIServiceResult_LocMatch.class);
        RESULT_CLASSES.put(HCIServiceMethod.LOC_GEO_POS, HCIServiceResult_LocGeoPos.class);
        RESULT_CLASSES.put(HCIServiceMethod.LOC_DETAILS, HCIServiceResult_LocDetails.class);
        RESULT_CLASSES.put(HCIServiceMethod.LOC_GRAPH, HCIServiceResult_LocGraph.class);
        RESULT_CLASSES.put(HCIServiceMethod.LINE_DETAILS, HCIServiceResult_LineDetails.class);
        RESULT_CLASSES.put(HCIServiceMethod.GIS_ROUTE, HCIServiceResult_GisRoute.class);
        RESULT_CLASSES.put(HCIServiceMethod.SERVER_INFO, HCIServiceResult_ServerInfo.class);
        RESULT_CLASSES.put(HCIServiceMethod.SUBSCR_USER_CREATE, HCIServiceResult_SubscrUserCreate.class);
        RESULT_CLASSES.put(HCIServiceMethod.SUBSCR_USER_UPDATE, HCIServiceResult_SubscrUserUpdate.class);
        RESULT_CLASSES.put(HCIServiceMethod.SUBSCR_CREATE, HCIServiceResult_SubscrCreate.class);
        RESULT_CLASSES.put(HCIServiceMethod.SUBSCR_SEARCH, HCIServiceResult_SubscrSearch.class);
        RESULT_CLASSES.put(HCIServiceMethod.SUBSCR_DETAILS, HCIServiceResult_SubscrDetails.class);
        RESULT_CLASSES.put(HCIServiceMethod.EVENT_SEARCH, HCIServiceResult_EventSearch.class);
        // Two service methods share one result class, so the map is not one-to-one.
        RESULT_CLASSES.put(HCIServiceMethod.EVENT_LOC_GEO_POS, HCIServiceResult_EventSearch.class);
        RESULT_CLASSES.put(HCIServiceMethod.GEO_FEATURE_GEO_POS, HCIServiceResult_GeoFeatureGeoPos.class);
    }

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(HCIServiceResultFrame.class, (JsonDeserializer<HCIServiceResultFrame>) (json, type, context) -> {
                // The copy lets "res" be removed without changing the tree the caller passed in.
                JsonObject frameJson = json.getAsJsonObject().deepCopy();
                // Taking "res" out leaves only the frame's own fields for the plain Gson below;
                // "res" is bound afterwards, once its class is known.
                JsonElement res = frameJson.remove("res");
                // A fresh Gson is used, not GSON, because GSON would call this same adapter again
                // for the frame class and recurse.
                HCIServiceResultFrame frame = new Gson().fromJson(frameJson, HCIServiceResultFrame.class);
                // A missing meth, or one absent from RESULT_CLASSES, gives no class, and the frame
                // is returned with res unset.
                Class<? extends HCIServiceResult> resultClass = frame.getMeth() != null ? RESULT_CLASSES.get(frame.getMeth()) : null;
                if (res != null && res.isJsonObject() && resultClass != null) {
                    // context.deserialize uses GSON's own settings, so frames nested inside the
                    // result also go through this adapter.
                    frame.setRes(context.deserialize(res, resultClass));
                }
                return frame;
            })
            .create();

    public final Context context;
    public final ServerUrls urls;
    /** 2 keeps each reply in the recording, 3 answers from it; other values send normally. */
    public int recordMode;
    public HciRecorder.Recording recording;

    public HciRequestExecutor(Context context) {
        this(context, HciServerConfig.getDefaultUrls());
    }

    public HciRequestExecutor(Context context, ServerUrls urls) {
        this.context = context;
        this.urls = urls;
    }

    /** Bit 2 of defaults set: the server of the settings instead of urls. */
    public HciRequestExecutor(Context context, ServerUrls urls, int defaults) {
        // Only bit 2 counts: defaults 3 gives 3 & 2 = 2 and the default URLs, while defaults 1
        // gives 0 and keeps urls.
        this(context, (defaults & 2) != 0 ? HciServerConfig.getDefaultUrls() : urls);
    }

    public HCIResult send(RequestState state, HCIRequest request) {
        return execute(state, request);
    }

    public HCIResult execute(RequestState state, HCIRequest request) {
        // A replay happens only in mode 3 with a recording; if replay yields null, the request
        // still goes to the server.
        String reply = recordMode == 3 && recording != null ? HciRecorder.replay(recording) : null;
        if (reply == null) {
            reply = post(state, GSON.toJson(request));
            // Only replies fetched from the server are stored, so mode 2 records live traffic and
            // never re-stores a replay.
            if (recordMode == 2 && recording != null) {
                HciRecorder.store(recording, reply);
            }
        }
        // Gson returns null for an empty reply, which is reported as RESPONSE_EMPTY.
        HCIResult result = GSON.fromJson(reply, HCIResult.class);
        if (result == null) {
            throw sneaky(new RequestErrorException(new RequestError(RequestError.ErrorType.RESPONSE_EMPTY, "")));
        }
        // A missing err counts as success, as does OK.
        if (result.getErr() != null && result.getErr() != HCIServiceError.OK) {
            // The message is the server's errTxt, or the enum name of err when errTxt is null.
            throw sneaky(new RequestErrorException(new RequestError(RequestError.ErrorType.CGI_FAIL,
                    result.getErrTxt() != null ? result.getErrTxt() : result.getErr().name())));
        }
        return result;
    }

    private String post(RequestState state, String json) {
        String url = urls != null ? urls.serverUrl : null;
        if (url == null || url.isEmpty()) {
            // This is thrown before any connection is opened, so the finally block has nothing to
            // disconnect.
            throw sneaky(new NetworkStatusException(0, "no HCI server configured", ""));
        }
        HttpURLConnection connection = null;
        try {
            // Cancellation is checked only before connecting and after the whole body is read; a
            // cancel during the transfer waits for the read to finish.
            if (state != null && state.isCancelled()) {
                throw new NetworkStatusException(0, "cancelled", url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only a RequestConfig carries timeouts; any other state leaves the connection's
            // defaults in place.
            if (state instanceof RequestConfig) {
                connection.setConnectTimeout(((RequestConfig) state).connectTimeout);
                connection.setReadTimeout(((RequestConfig) state).readTimeout);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The request stream is closed before getResponseCode, which completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Every status except 200 fails, including other 2xx codes, and the status is carried
            // into the exception.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new NetworkStatusException(status, "HTTP " + status + " " + connection.getResponseMessage(), url);
            }
            String reply;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                // The loop stops when read signals end of stream with -1; the whole body is
                // buffered before it is decoded.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                reply = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            if (state != null && state.isCancelled()) {
                throw new NetworkStatusException(0, "cancelled", url);
            }
            return reply;
        } catch (IOException e) {
            // I/O failures get status 0 and the exception's toString as their message, which
            // separates them from HTTP status errors.
            throw sneaky(new NetworkStatusException(0, e.toString(), url));
        } catch (NetworkStatusException e) {
            // A NetworkStatusException thrown inside the try is rethrown through sneaky so that
            // post needs no throws clause.
            throw sneaky(e);
        } finally {
            // Runs on every path, including cancellation and HTTP errors, once a connection was
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
