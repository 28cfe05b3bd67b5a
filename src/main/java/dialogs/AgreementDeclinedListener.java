package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import app.push2.PushPreferences;

/**
 * The "no" button of the push user agreement: the agreement is stored as declined.
 */
public final class AgreementDeclinedListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AgreementDeclinedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushPreferences.setUserAgreement(context, false);
    }
}
