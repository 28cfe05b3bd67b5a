/*
 * Fetches the journey a handle names and builds a server journey with its details attached. It
 * reports to a ReloadCallback instead of ServerTask's LoadDataCallback. Its static details() is
 * the shared check for single-frame journey details results, also used by the connection and
 * journey details tasks.
 */
package requests;

import android.content.Context;

import de.talnolor.data.JourneyHandle;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import app.hci.HciRequestExecutor;
import app.journey.HciJourneyBase;
import app.journey.JourneyImpl;
import app.loader.RequestConfig;
import app.reload.ReloadCallback;
import app.talnolor.hci.HciConfig;

/**
 * Loads the journey a handle names (JOURNEY_DETAILS), with its stop sequence.
 */
public class JourneyHandleTask extends ServerTask {
    public final JourneyHandle handle;
    public final ReloadCallback reloadCallback;
    public HciJourneyBase journey;

    public JourneyHandleTask(Context context, JourneyHandle handle, ReloadCallback callback) {
        // The base callback is null, so ServerTask's own onPostExecute would do nothing;
        // onPostExecute below calls reloadCallback instead.
        super(context, null);
        this.handle = handle;
        this.reloadCallback = callback;
    }

    /** The journey details of a single-frame result; an error frame or another result throws. */
    static HCIServiceResult_JourneyDetails details(HCIResult result) {
        // Only the first frame is read. A null error counts as success, and the exception's
        // message is the error text or else the error's string form.
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK || !(frame.getRes() instanceof HCIServiceResult_JourneyDetails)) {
            throw new IllegalStateException(frame.getErrTxt() != null ? frame.getErrTxt() : String.valueOf(frame.getErr()));
        }
        return (HCIServiceResult_JourneyDetails) frame.getRes();
    }

    @Override
    protected boolean load() {
        HCIResult result = new HciRequestExecutor(context).execute(new RequestConfig(context),
                HciConfig.createRequestBuilder(context).buildJourneyDetails(handle));
        HCIServiceResult_JourneyDetails details = details(result);
        // journey is set only on this successful path, and onPostExecute reads it only when
        // success is true.
        journey = new HciJourneyBase(details.getJourney(), details.getCommon());
        journey.details = new JourneyImpl(details);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Without a reload callback, the result is dropped.
        if (reloadCallback == null) {
            return;
        }
        if (success) {
            reloadCallback.onJourneyReloaded(journey);
        } else {
            reloadCallback.onLoadingError(error);
        }
    }
}
