package base;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows a progress dialog with the "please wait" text; cancelable says whether back closes it. */
public final class ShowProgressTask implements Runnable {
    public final ProgressDialog dialog;
    public final Context context;
    public final boolean cancelable;

    public ShowProgressTask(ProgressDialog dialog, Context context, boolean cancelable) {
        this.dialog = dialog;
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        dialog.setMessage(context.getString(de.talnolor.common.R.string.haf_progress_please_wait));
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
