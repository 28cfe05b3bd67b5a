/*
 * Records the user's consent when the positive button of a dialog is clicked. It then runs the
 * stored action, posting it to the handler when one was given or calling it directly otherwise.
 */
package app.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import app.push2.PushPreferences;

public final class AgreementClickListener implements
    DialogInterface.OnClickListener 
{
    public final Context context;
    public final Handler handler;
    public final Runnable action;
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Context context = this.context;
        final Handler handler = this.handler;
        final Runnable runnable = this.action;
        // Consent is stored before the action starts, so the action already sees the agreement as
        // given.
        PushPreferences.setUserAgreement(context,true);
        if (handler == null) {
            runnable.run();
        }
        else {
            handler.post(runnable);
        }
    }
    
    public AgreementClickListener(final Context context, final Handler handler, final Runnable action) {
        this.context=context;
        this.handler=handler;
        this.action=action;
    }
}
