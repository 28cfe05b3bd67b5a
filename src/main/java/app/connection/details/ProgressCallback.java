/*
 * Reports a request's start, success and error by handing a UI task for the same progress dialog
 * to AppUtils.runOnUiThread. Start builds a ShowProgressTask from the dialog, the stored context
 * and the flag, error builds an ErrorDialogTask with the context and message, and success a UiTask
 * with this callback.
 */
package app.connection.details;

import android.app.ProgressDialog;
import android.content.Context;

import base.ShowProgressTask;
import de.talnolor.utils.AppUtils;
import errors.ErrorDialogTask;
import app.push.RequestCallback;

public class ProgressCallback implements RequestCallback {

    public final de.talnolor.ui.planner.screen.PlannerScreen screen;
    public final ProgressDialog dialog;
    public final Context context;
    /**
     * Passed on unchanged to ShowProgressTask when the request starts.
     */
    public final boolean flag;

    public ProgressCallback(de.talnolor.ui.planner.screen.PlannerScreen screen, ProgressDialog dialog, Context context, boolean flag) {
        this.screen = screen;
        this.dialog = dialog;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void onError(CharSequence error) {
        ProgressDialog dialog = this.dialog;
        Context context = this.context;
        AppUtils.runOnUiThread(new ErrorDialogTask(this, dialog, context, error));
    }

    @Override
    public void onSuccess() {
        ProgressDialog dialog = this.dialog;
        AppUtils.runOnUiThread(new UiTask(this, dialog));
    }

    @Override
    public void onStart() {
        ProgressDialog dialog = this.dialog;
        Context context = this.context;
        boolean flag = this.flag;
        AppUtils.runOnUiThread(new ShowProgressTask(dialog, context, flag));
    }
}
