package app.garraria;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.base.BaseScreen;
import app.format.Notifier;

/**
 * Base of the push screens: the UI handler their background tasks post to, the progress dialog of
 * a running push request, and running push actions off the UI thread.
 */
public abstract class BasePushScreen extends BaseScreen {

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;

    /** Shows the progress of a push request; cancelling it calls cancelListener. */
    public void showProgress(CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        if (getContext() == null) {
            return;
        }
        hideProgressNow();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    /** Closes the progress dialog; may be called from any thread. */
    public void hideProgress() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressNow();
            }
        });
    }

    private void hideProgressNow() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showError(String message) {
        Notifier.show(getContext(), message);
    }

    /** What deletes item after the user confirmed it (see SubscribeTask); null: nothing. */
    public DialogInterface.OnClickListener createDeleteListener(Object item) {
        return null;
    }

    /** Runs a push action (it talks to the server) on a background thread. */
    public void runPushAction(Runnable action) {
        new Thread(action).start();
    }

    /** The switch can be used while enabled is true. */
    public void bindSwitch(final CompoundButton button, LiveData<Boolean> enabled) {
        if (button == null) {
            return;
        }
        enabled.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                button.setEnabled(Boolean.TRUE.equals(value));
            }
        });
    }
}
