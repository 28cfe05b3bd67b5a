package app.loader;

import android.content.Context;

import app.push2.PushPreferences;

/**
 * Whether the push user agreement still has to be asked for.
 */
public final class AgreementCheck {
    private AgreementCheck() {
    }

    public static boolean isRequired(Context context) {
        return !PushPreferences.hasUserAgreement(context);
    }
}
