package app.format;

import de.talnolor.common.R;

/**
 * The UI steps of a LocationRequester, run on the UI thread. Kind 0 hides the progress dialog,
 * 2 tells the error callback, 1 (timeout) and 3 (error) say the position is not known, 4 says no
 * position source is there.
 */
public final class LocationRequesterAction implements Runnable {
    public final LocationRequester requester;
    public final int kind;

    public LocationRequesterAction(LocationRequester requester, int kind) {
        this.requester = requester;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (requester.progressDialog != null) {
                    requester.progressDialog.dismiss();
                    requester.progressDialog = null;
                }
                break;
            case 2:
                if (requester.errorCallback != null) {
                    requester.errorCallback.onError();
                }
                break;
            case 4:
                Notifier.showResource(requester.activity, R.string.haf_gps_not_found, android.widget.Toast.LENGTH_LONG);
                break;
            default:
                Notifier.showResource(requester.activity, R.string.haf_error_no_current_position, android.widget.Toast.LENGTH_LONG);
                break;
        }
    }
}
