package app.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.journey.ErrorMessages;

import de.talnolor.data.request.RequestError;

/**
 * Snackbars and error texts for screens.
 */
public final class UiHelper {
    private UiHelper() {
    }

    /** A helper for the screens of a context (the station board footer keeps one). */
    public UiHelper(Context context) {
    }

    public static Snackbar makeSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static CharSequence getErrorText(Context context, RequestError error) {
        return ErrorMessages.getErrorText(context, error);
    }
}
