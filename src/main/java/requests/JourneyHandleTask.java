package requests;

import android.content.Context;
import android.os.AsyncTask;

import de.talnolor.data.JourneyHandle;
import de.talnolor.data.request.RequestError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.hci.HciRequestExecutor;
import app.journey.ErrorMessages;
import app.journey.HciJourneyBase;
import app.journey.JourneyImpl;
import app.loader.RequestConfig;
import app.reload.ReloadCallback;
import app.talnolor.hci.HciConfig;

/**
 * Loads the journey a handle names (JOURNEY_DETAILS), with its stop sequence.
 */
public class JourneyHandleTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final JourneyHandle handle;
    public final ReloadCallback callback;
    public HciJourneyBase journey;
    public RequestError error;

    public JourneyHandleTask(Context context, JourneyHandle handle, ReloadCallback callback) {
        this.context = context;
        this.handle = handle;
        this.callback = callback;
    }

    /** The journey details of a single-frame result; an error frame or another result throws. */
    static HCIServiceResult_JourneyDetails details(HCIResult result) {
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK || !(frame.getRes() instanceof HCIServiceResult_JourneyDetails)) {
            throw new IllegalStateException(frame.getErrTxt() != null ? frame.getErrTxt() : String.valueOf(frame.getErr()));
        }
        return (HCIServiceResult_JourneyDetails) frame.getRes();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HCIResult result = new HciRequestExecutor(context).execute(new RequestConfig(context),
                    HciConfig.createRequestBuilder(context).buildJourneyDetails(handle));
            HCIServiceResult_JourneyDetails details = details(result);
            journey = new HciJourneyBase(details.getJourney(), details.getCommon());
            journey.details = new JourneyImpl(details);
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
            callback.onJourneyReloaded(journey);
        } else {
            callback.onLoadingError(error);
        }
    }
}
