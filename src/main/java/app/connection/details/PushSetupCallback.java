/*
 * Receives push subscription progress for the details screen and moves each reaction onto the UI
 * thread. Start, error and success each post their own task, and every task gets the shared
 * progress dialog. Start posts a PushDialogTask, error posts a SubscribeTask with the error
 * message, and success posts a SubscribeTask with the subscription.
 */
package app.connection.details;

import android.app.ProgressDialog;

import dialogs.PushDialogTask;
import app.push.RequestCallback;
import tasks.SubscribeTask;
import de.talnolor.data.Subscription;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

public class PushSetupCallback
implements RequestCallback {
    /**
     * Progress dialog handed to the tasks of all three callbacks.
     */
    public final ProgressDialog dialog;
    /**
     * Subscription passed on to the success task.
     */
    public final Subscription connection;
    public final ConnectionDetailsScreen screen;

    public PushSetupCallback(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog, Subscription subscription) {
        this.screen = connectionDetailsScreen;
        this.dialog = progressDialog;
        this.connection = subscription;
    }

    @Override
    public void onError(CharSequence charSequence) {
        ProgressDialog progressDialog = this.dialog;
        Runnable runnable = new SubscribeTask(this, progressDialog, charSequence);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onStart() {
        ProgressDialog progressDialog = this.dialog;
        Runnable runnable = new PushDialogTask(this, progressDialog);
        AppUtils.runOnUiThread(runnable);
    }

    @Override
    public void onSuccess() {
        ProgressDialog progressDialog = this.dialog;
        Subscription subscription = this.connection;
        Runnable runnable = new SubscribeTask(this, progressDialog, subscription);
        AppUtils.runOnUiThread(runnable);
    }
}
