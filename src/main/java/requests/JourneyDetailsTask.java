package requests;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.hci.HciRequestExecutor;
import app.journey.ErrorMessages;
import app.journey.HciJourneyBase;
import app.journey.JourneyImpl;
import app.loader.RequestConfig;
import app.talnolor.hci.HciConfig;
import app.talnolor.request.JourneyRequestBuilder;

/**
 * Loads the stop sequence of a journey from the server (JOURNEY_DETAILS of its handle) and hands it
 * to the journey.
 */
public class JourneyDetailsTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final Journey journey;
    public final LoadDataCallback callback;
    public RequestError error;

    public JourneyDetailsTask(Context context, Journey journey, LoadDataCallback callback) {
        this.context = context;
        this.journey = journey;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JourneyHandle handle = journey.getHandle();
            if (handle == null || handle.getSource() != JourneyHandle.Source.HCI || !(journey instanceof HciJourneyBase)) {
                error = new RequestError(RequestError.ErrorType.UNKNOWN, "no server journey");
                return false;
            }
            JourneyRequestBuilder builder = HciConfig.createRequestBuilder(context);
            HCIResult result = new HciRequestExecutor(context).execute(new RequestConfig(context), builder.buildJourneyDetails(handle));
            HCIServiceResult_JourneyDetails details = JourneyHandleTask.details(result);
            ((HciJourneyBase) journey).details = new JourneyImpl(details);
            return true;
        } catch (Throwable t) {
            error = ErrorMessages.fromThrowable(t);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onLoadingComplete();
        } else {
            callback.onLoadingError(error);
        }
    }
}
