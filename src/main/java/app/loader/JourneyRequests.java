/*
 * Fetches a journey from the server through a reconstruction request and turns the reply into a
 * Connection. requestJourney and reconstructJourney both delegate to loadJourney. It builds the
 * request, runs it, checks the service error, parses the result and, when a base connection is
 * passed, carries that connection's per-section extras onto the new one. Failures never throw to
 * the caller: they come back as null, and the error goes to the listener through ListenerNotifier
 * when a listener is given.
 */
package app.loader;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.utils.AppUtils;

import app.api.Connection;
import app.api.ExtendedJourney;
import app.api.SortKey;
import app.talnolor.request.JourneyRequestBuilder;
import app.config.NetworkStatusException;
import app.util.CursorColumns;
import app.journey.ErrorMessages;
import app.journey.HciConnection;
import reconstruction.ReconstructionParser;
import app.request.RequestListener;
import app.hci.HciRequestExecutor;
import requests.RequestBuilders;
import app.connectionservice.JourneyRequest;
import app.talnolor.utils.TalnolorUiUtils;

public class JourneyRequests {

    /**
     * Requests a journey and calls the RequestListener on request errors.
     *
     * @param context          input: @see Context
     * @param loadReq          input: @see JourneyRequest
     * @param requestState     input: @see RequestState
     * @param requestListener  input: @see RequestListener
     * @return requested Connection or null, see requestListener for occurred errors
     */
    public static Connection requestJourney(Context context, final JourneyRequest loadReq,
            RequestState requestState, RequestListener requestListener) {
        return loadJourney(context, loadReq, false, null, null, requestState, requestListener);
    }

    public static Connection loadJourney(Context context, final JourneyRequest loadReq,
            final boolean doNotFilterTickets,
            final Connection cc, final SortKey sortKey, RequestState requestState,
            RequestListener requestListener) {
        Resources res = context.getResources();

        final JourneyRequestBuilder rb = new JourneyRequestBuilder(AppUtils.getHciVersion(),
                res.getString(R.string.haf_config_language_key3), RequestBuilders.getAuthentication(),
                RequestBuilders.getClientInfo(), RequestBuilders.getExtension(context), null, 4);

        try {
            HCIRequest request = rb.buildReconstruction(loadReq, doNotFilterTickets);
            if (sortKey != null) {
                // A sort key sets the graph, subgraph and view indexes on the request; without
                // one, those indexes are left as the builder produced them.
                request.setGraphIdx(sortKey.major);
                request.setSubGraphIdx(sortKey.minor);
                request.setViewIdx(sortKey.priority);
            }
            HCIResult result = new HciRequestExecutor(context, null, 2)
                    .execute(requestState, request);
            // Only a reply with exactly one service frame is checked for a service error here;
            // replies with no frame or several frames go straight to the parser.
            if (result != null && result.getSvcResL().size() == 1 && ((HCIServiceResultFrame) result
                    .getSvcResL().get(0)).getErr() != HCIServiceError.OK) {
                if (requestListener != null) {
                    ListenerNotifier.notifyError(requestListener,
                            CursorColumns.toRequestError(result, (
                                    (HCIServiceResultFrame) result.getSvcResL().get(0))
                                    .getErr()));
                }
                return null;
            }

            // rb.helper is cast to the reconstruction parser, so the builder that built the
            // request must also carry the parser. A different helper type would throw here, and
            // the catch below turns that into a listener error.
            Connection reConn = ((ReconstructionParser) rb.helper).reconstructionFromResult(result);
            if (reConn == null) {
                if (requestListener != null) {
                    ListenerNotifier.notifyError(requestListener, new RequestError(
                            RequestError.ErrorType.RESPONSE_EMPTY, ""));
                }
            } else if ((((HciConnection) reConn).getSectionCount() == 0)) {
                if (requestListener != null) {
                    ListenerNotifier.notifyError(requestListener, new RequestError(
                            RequestError.ErrorType.SOT_RECONSTRUCTION_FAILED, "H890"));
                }
                reConn = null;
            } else if (cc != null) {
                // Pairs the journey sections of both connections in order, skipping non-journey
                // sections on each side. Example: reconstructed [walk, A, walk, B] and base [X,
                // walk, Y] give the pairs X to A and Y to B. The loop stops when either side runs
                // out, so surplus journeys on the longer side are left untouched.
                int sectionIndex = 0;
                int baseRequestSectionIndex = 0;

                // copy the data of each journey section of the base connection to the matching reconstructed section
                for (; sectionIndex < ((HciConnection) reConn)
                        .getSectionCount() && baseRequestSectionIndex < cc.getSectionCount(); sectionIndex++) {
                    for (; sectionIndex < ((HciConnection) reConn).getSectionCount()
                            && !((((HciConnection)
                            reConn).getSection(
                            sectionIndex)) instanceof ExtendedJourney); sectionIndex++) {
                    }
                    for (; baseRequestSectionIndex < cc.getSectionCount() && !((
                            cc.getSection(baseRequestSectionIndex)) instanceof ExtendedJourney);
                         baseRequestSectionIndex++) {
                    }
                    if (sectionIndex < ((HciConnection) reConn)
                            .getSectionCount() && baseRequestSectionIndex < cc.getSectionCount()) {
                        ((ExtendedJourney) ((HciConnection) reConn)
                                .getSection(
                                        sectionIndex)).setExtras(((
                                        ExtendedJourney) cc.getSection(baseRequestSectionIndex)).getExtras());
                    }

                    // Both indexes advance after each pair (the outer loop moves sectionIndex), so
                    // no matched section is used twice.
                    baseRequestSectionIndex++;
                }
            }

            return reConn;
        } catch (Throwable e) {
            // A network error raised after the request state was cancelled is dropped without
            // notice. Every other throwable, including parse and cast failures, is reported with
            // its message or an UNKNOWN fallback type.
            if (!(e instanceof NetworkStatusException
                    && requestState.isCancelled())) {
                if (requestListener != null) {
                    ListenerNotifier.notifyError(requestListener, ErrorMessages.fromThrowableWithFallback(e,
                            TalnolorUiUtils.nullToEmpty(e.getMessage()),
                            RequestError.ErrorType.UNKNOWN));
                }
            }
            return null;
        }
    }

    /**
     * Tries to reconstruct the journey. Notifies the request listener if the reconstruction could not be
     * accomplished.
     *
     * @param context          input: @see Context
     * @param cc               input: @see Connection to reconstruct
     * @param requestState     input: @see RequestState
     * @param requestListener  input: @see RequestListener
     * @return requested Connection or null
     */
    public static Connection reconstructJourney(Context context, Connection cc,
            RequestState requestState, RequestListener requestListener) {
        // The base connection is passed as cc so that its section extras are copied onto the
        // reloaded connection.
        return loadJourney(context, JourneyRequest.reconstructFromKey(cc.getReconstructionKey()),
                false, cc, null, requestState, requestListener);
    }
}
