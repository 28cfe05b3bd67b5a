package ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.share.ShareAction;
import app.share.ShareHelper;

/**
 * Small UI actions of the details screen: snackbars and sharing.
 */
public final class UiActions {

    private UiActions() {
    }

    public static Snackbar makeSnackbar(View view, int textRes, int duration) {
        return Snackbar.make(view, textRes, duration);
    }

    /** Fills the action's title and text with the share helper's text and performs it. */
    public static void share(Context context, ShareAction action) {
        new ShareHelper(context).fillShareContent(context, action);
        action.perform(context);
    }
}
