/*
 * Loads a journey's stop sequence from the server by its handle and stores the parsed details on
 * the journey itself, reporting through ServerTask's callback.
 */
package requests;

import android.content.Context;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.hci.HciRequestExecutor;
import app.journey.HciJourneyBase;
import app.journey.JourneyImpl;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.JourneyRequestBuilder;

/**
 * Loads the stop sequence of a journey from the server (JOURNEY_DETAILS of its handle) and hands it
 * to the journey.
 */
public class JourneyDetailsTask extends ServerTask {
    public final Journey journey;

    public JourneyDetailsTask(Context context, Journey journey, LoadDataCallback callback) {
        super(context, callback);
        this.journey = journey;
    }

    @Override
    protected boolean load() {
        JourneyHandle handle = journey.getHandle();
        // Only a journey with a server handle that is an HciJourneyBase can take the details;
        // anything else fails at once, without a request.
        if (handle == null || handle.getSource() != JourneyHandle.Source.HCI || !(journey instanceof HciJourneyBase)) {
            error = new RequestError(RequestError.ErrorType.UNKNOWN, "no server journey");
            return false;
        }
        JourneyRequestBuilder builder = HciConfig.createRequestBuilder(context);
        HCIResult result = new HciRequestExecutor(context).execute(new RequestConfig(context), builder.buildJourneyDetails(handle));
        // An error frame throws here, and ServerTask turns it into the callback's error.
        HCIServiceResult_JourneyDetails details = JourneyHandleTask.details(result);
        ((HciJourneyBase) journey).details = new JourneyImpl(details);
        return true;
    }
}
