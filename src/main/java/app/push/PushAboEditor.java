/*
 * Finds a connection again for an existing abo or a reminder, then reports it to a Listener. The
 * Listener gets either onResult, with the found connection and a StubConnectionResult, or onEmpty.
 * The abo constructor sets fromAbo and reads the checksum from the abo. The reminder constructor
 * leaves abo null and reads the checksum from the connection's message text. start builds a
 * request from reqParams and either reconstructs the connection, when a reconstruction key or
 * repetition exists, or searches by checksum. When the reconstruction ends through
 * onRequestFinished, the checksum search runs instead. A missing reqParams, request or checksum,
 * or no matching result, ends in onEmpty.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.Subscription;
import de.talnolor.data.request.RequestError;

import app.api.Connection;
import app.api.ConnectionList;
import app.api.DateTime;

import app.connectionservice.ConnectionRequest;
import app.connectionservice.ConnectionRequestCallback;
import app.connectionservice.ConnectionRequestFactory;
import app.connectionservice.SearchMode;
import app.connectionservice.JourneyRequest;

import app.notification.push.PushAboActions;

import notification.alert.ReminderSettings;

public class PushAboEditor {

    public interface Listener {
        void onResult(Connection currentConnection,
                      ConnectionList connectionResult,
                      ConnectionRequest request,
                      Subscription abo);

        void onEmpty();
    }

    public final Subscription abo;
    public Connection connection;
    /**
     * ChecksumRequestCallback compares connections against this value. When it is empty or null,
     * the checksum search is skipped.
     */
    public String checksumAnyDay;
    public JourneyRequest reqParams;
    /**
     * This is set only for abos with a repetition. Otherwise null is passed to reconstruct.
     */
    public DateTime repetitionLimit;
    public boolean hasReconstructionKey;
    public boolean fromAbo;

    public Context context;

    public Listener listener;

    public ConnectionRequest connectionRequest;
    public ChecksumRequestCallback requestCallback;
    public ReconstructionRequestCallback responseListener;

    public PushAboEditor(Context context, ConnectionPushAbo abo) {
        this.context = context;
        this.abo = abo;
        this.fromAbo = true;

        connection = abo.getConnection();
        checksumAnyDay = abo.getChecksumAnyDay();
        reqParams = abo.getReqParams();

        if (abo.isRepetitionSet()) {
            // A repeating abo always tries reconstruction, even without a key on its connection.
            // The limit is the departure time computed by PushAboActions.
            hasReconstructionKey = true;
            repetitionLimit = new PushAboActions(abo, null).getDepartureTime();
        } else {
            // Reconstruction needs a non-null connection with a non-empty reconstruction key.
            hasReconstructionKey = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
        }
    }

    public PushAboEditor(Context context, ReminderSettings settings) {
        this.context = context;
        this.abo = null;
        this.fromAbo = false;

        connection = settings.connection;
        reqParams = settings.request;
        // A reminder's checksum is the connection's message text, which matches
        // ChecksumRequestCallback reading getMessageText when fromAbo is false.
        checksumAnyDay = connection != null ? connection.getMessageText() : null;
        hasReconstructionKey = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
    }

    public void start(Listener listener) {
        // The listener is stored before any request starts so the callbacks can reach it. With a
        // null listener, results are dropped.
        this.listener = listener;

        if (reqParams != null) {
            connectionRequest = ConnectionRequestFactory.create(context, reqParams);
            // A null request ends in onEmpty, the same as missing reqParams.
            if (connectionRequest != null) {
                if (hasReconstructionKey) {
                    responseListener = new ReconstructionRequestCallback();
                    connectionRequest.setCallback(responseListener);
                    // The outcome arrives through ReconstructionRequestCallback.
                    connectionRequest.reconstruct(connection, repetitionLimit);
                } else {
                    requestByChecksum();
                }
                return;
            }
        }
        // This is reached when reqParams or the created request is null.
        finishListener();
    }

    public final void finishListener() {
        // Without a listener this does nothing.
        if (listener != null) {
            listener.onEmpty();
        }

    }

    public final void requestByChecksum() {
        if (!TextUtils.isEmpty(checksumAnyDay)) {
            requestCallback = new ChecksumRequestCallback();
            connectionRequest.setCallback(requestCallback);
            connectionRequest.execute();
        } else {
            // no checksum, we're done here
            finishListener();
        }
    }

    public class ReconstructionRequestCallback extends ConnectionRequestCallback {

        @Override
        public void onRequestFinished(RequestError error) {
            // remove the callback and fall back to the checksum request
            connectionRequest.removeCallback(responseListener);
            requestByChecksum();
        }

        @Override
        public void onReconstructed(Connection connection, ConnectionList result) {
            // Without a listener the callback stays registered and nothing is reported.
            if (listener != null) {
                connectionRequest.removeCallback(responseListener);
                listener.onResult(connection, new StubConnectionResult(connection, reqParams), connectionRequest, abo);
            }
        }
    }

    public class ChecksumRequestCallback extends ConnectionRequestCallback {

        @Override
        public void onRequestFinished(RequestError error) {
            // Every finish reported to this callback ends in onEmpty.
            finishListener();
        }

        @Override
        public void onResponse(SearchMode.SearchType searchType, ConnectionList result) {
            // Only SEARCH responses are matched. Other types fall through to onEmpty.
            if (searchType == SearchMode.SearchType.SEARCH) {
                if (result != null && !TextUtils.isEmpty(checksumAnyDay)) {
                    // The first connection whose checksum matches wins. For an abo with
                    // checksumAnyDay "X", a connection whose note equals "X" is reported.
                    for (int i = 0; i < result.getPageCount(); i++) {
                        Connection current = result.getConnection(i);
                        String currentChecksum = fromAbo ?
                                current.getNote() : current.getMessageText();
                        if (checksumAnyDay.equals(currentChecksum)) {
                            // Without a listener a match is skipped, the loop continues, and the
                            // final finishListener also does nothing.
                            if (listener != null) {
                                connectionRequest.removeCallback(requestCallback);
                                listener.onResult(current, new StubConnectionResult(current, reqParams), connectionRequest, abo);
                                return;
                            }
                        }
                    }
                }
            }
            finishListener();
        }
    }
}
