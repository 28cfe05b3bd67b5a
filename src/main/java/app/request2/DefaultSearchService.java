/*
 * Network search service. Its status is DEVICE_OFFLINE whenever the device has no connectivity,
 * and in that case canLoad sends the error to listeners and refuses to load. Otherwise each load
 * runs a WellaLinTask. The recording mode and request id given to setMode are read by that task
 * when it sends.
 */
package app.request2;

import android.content.Context;

import app.loader.ListenerNotifier;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestService;
import de.talnolor.utils.AppUtils;

public class DefaultSearchService extends BaseSearchService implements RequestService.Recordable {
    public String requestId;
    /**
     * Starts as OFF, so nothing is recorded until setMode is called.
     */
    public RequestService.RecordingMode mode = RequestService.RecordingMode.OFF;
    public Context appContext;

    public DefaultSearchService(Context context, RequestConfig request) {
        super(context, request);
        this.appContext = context;
    }

    @Override
    public void setMode(RequestService.RecordingMode mode, String requestId) {
        this.mode = mode;
        this.requestId = requestId;
    }

    @Override
    public RequestError getStatus() {
        // Connectivity is checked on every call, not cached.
        return new RequestError(AppUtils.isDeviceOnline(appContext) ? RequestError.ErrorType.NONE : RequestError.ErrorType.DEVICE_OFFLINE, null);
    }

    @Override
    public CancelableTask createTask(boolean later) {
        return new WellaLinTask(this, appContext, later);
    }

    @Override
    public boolean canLoad() {
        RequestError status = getStatus();
        if (status.isError()) {
            // The error is sent through a non-later ResultCallback before false is returned, so
            // listeners learn why nothing loads.
            SearchResultListener callback = new ResultCallback(false);
            ListenerNotifier.notifyError(callback, status);
            return false;
        }
        return true;
    }

    @Override
    public boolean isOnline() {
        // Returns false, which CompositeSearchService reads as the primary side being active.
        return false;
    }
}
