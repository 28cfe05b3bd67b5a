package app.undo;

import android.view.View;

import app.request2.RequestConfig;
import app.wellalin.WellaLinScreen;

/**
 * Undo of a swipe that reset the station board options: puts the old request back.
 */
public final class UndoOptionsListener implements View.OnClickListener {

    public final WellaLinScreen fragment;
    public final RequestConfig oldRequest;

    public UndoOptionsListener(WellaLinScreen fragment, RequestConfig oldRequest) {
        this.fragment = fragment;
        this.oldRequest = oldRequest;
    }

    @Override
    public void onClick(View view) {
        fragment.requestHolder.setRequestParams(oldRequest);
        fragment.onRequestChanged();
    }
}
