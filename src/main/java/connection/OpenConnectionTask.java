/*
 * A Runnable that, when run, shows the push screen's progress dialog with the given title and
 * cancel listener.
 */
package connection;

import android.content.Context;
import android.content.DialogInterface;

import app.garraria.BasePushScreen;

/** Shows the progress dialog while a push screen loads a connection; cancelling it calls cancelListener. */
public final class OpenConnectionTask implements Runnable {
    public final BasePushScreen screen;
    public final Context context;
    public final String title;
    public final DialogInterface.OnCancelListener cancelListener;

    public OpenConnectionTask(BasePushScreen screen, Context context, String title, DialogInterface.OnCancelListener cancelListener) {
        this.screen = screen;
        this.context = context;
        this.title = title;
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {
        // Nothing is shown if the screen reports it is no longer added by the time the task runs.
        if (screen.isAdded()) {
            screen.showProgress(title, cancelListener);
        }
    }
}
