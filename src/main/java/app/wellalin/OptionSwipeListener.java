/*
 * Clears the screen's request options when the option row is swiped away and offers an undo
 * snackbar. The request params are read before resetOptions is called and handed, together with
 * the screen, to UndoOptionsListener. That listener runs when the user taps the snackbar's undo
 * action. The snackbar is attached to the screen's rootView.
 */
package app.wellalin;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.ui.view.HorizontalSwipeLayout;

import app.journey.ErrorMessages;
import app.request2.RequestConfig;
import app.undo.UndoOptionsListener;

public final class OptionSwipeListener implements HorizontalSwipeLayout.OnSwipeListener {

    public OptionSwipeListener(WellaLinScreen fragment1) {
        fragment = fragment1;
    }

    public final WellaLinScreen fragment;

    @Override
    public final void onSwipe(View view) {
        RequestConfig oldRequest = (RequestConfig) fragment.requestHolder.getRequestParams();
        fragment.requestHolder.resetOptions();

        Snackbar snackbar = ErrorMessages.createTextSnackbar(fragment.rootView, fragment.getResources().getText(R.string.haf_undo_delete_option), Snackbar.LENGTH_SHORT);
        snackbar.setAction(R.string.haf_undo, new UndoOptionsListener(fragment, oldRequest));
        snackbar.show();
    }

}
