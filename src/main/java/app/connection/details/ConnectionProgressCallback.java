/*
 * Reports a request's start, success and error by handing a UI task built around the same progress
 * dialog to AppUtils.runOnUiThread. Success also passes the ConnectionView and error passes the
 * message text.
 */
package app.connection.details;

import android.app.ProgressDialog;

import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;
import messages.ErrorMessageTask;
import app.push.RequestCallback;

public class ConnectionProgressCallback implements RequestCallback {

    public final de.talnolor.ui.planner.screen.PlannerScreen screen;
    public final ProgressDialog dialog;
    public final ConnectionView view;

    public ConnectionProgressCallback(de.talnolor.ui.planner.screen.PlannerScreen screen, ProgressDialog dialog, ConnectionView view) {
        this.screen = screen;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onError(CharSequence error) {
        ProgressDialog dialog = this.dialog;
        AppUtils.runOnUiThread(new ErrorMessageTask(this, dialog, error));
    }

    @Override
    public void onSuccess() {
        ProgressDialog dialog = this.dialog;
        ConnectionView view = this.view;
        AppUtils.runOnUiThread(new UiTask(dialog, view));
    }

    @Override
    public void onStart() {
        ProgressDialog dialog = this.dialog;
        AppUtils.runOnUiThread(new UiTask(this, dialog));
    }
}
