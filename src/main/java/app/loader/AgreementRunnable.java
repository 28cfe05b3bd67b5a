/*
 * Gates an action behind the push user agreement. A mode 0 instance checks whether the agreement
 * is still needed. If it is, a mode 1 instance is scheduled on the UI thread, and that instance
 * shows a yes/no dialog. The yes button stores consent through AgreementClickListener and then
 * runs the action. When no agreement is needed, the action runs at once.
 */
package app.loader;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import dialogs.AgreementDeclinedListener;

public final class AgreementRunnable implements Runnable
{
    public final int mode;
    public final Context context;
    public final Handler handler;
    public final Runnable action;
    
    // mode 0 checks whether the agreement is needed, any other mode shows the agreement dialog
    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final Context context2 = this.context;
                final Handler handler2 = this.handler;
                final Runnable runnable = this.action;
                final AlertDialog.Builder builder = new AlertDialog.Builder(context2);
                final String string = context2.getString(R.string.haf_push_user_agreement);
                builder.setTitle(string);
                // Only the yes listener receives the handler and action; the no listener gets just
                // the context, so declining never runs the action from here.
                builder.setPositiveButton(R.string.haf_yes, new AgreementClickListener(context2, handler2, runnable));
                builder.setNegativeButton(R.string.haf_no, new AgreementDeclinedListener(context2));
                builder.show();
                return;
            }
            case 0: {
                final Context context = this.context;
                final Handler handler = this.handler;
                final Runnable runnable = this.action;
                // The dialog must be built on the UI thread, so the check hands over to a new
                // instance with the same context, handler and action rather than showing the
                // dialog here.
                if (AgreementCheck.isRequired(context)) {
                    AppUtils.runOnUiThread(new AgreementRunnable(context, handler, runnable, 1));
                }
                else if (handler == null) {
                    runnable.run();
                }
                else {
                    handler.post(runnable);
                }
            }
        }
    }
    
    public AgreementRunnable(final Context context, final Handler handler, final Runnable action, final int mode) {
        this.mode = mode;
        this.context=context;
        this.handler=handler;
        this.action=action;
    }
}
