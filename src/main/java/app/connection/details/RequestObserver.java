/*
 * Observes two kinds of live data for the request screen, chosen by kind. Kind 0 receives a
 * loading flag and posts a UiStateTask for the owner to the UI thread. Any other kind receives a
 * journey request, then resets the owner's view model, refreshes its actions and starts a new
 * search.
 */
package app.connection.details;

import androidx.lifecycle.Observer;

import app.connectionservice.JourneyRequest;
import de.talnolor.utils.AppUtils;

public final class RequestObserver implements Observer {

    public final int kind;

    public final ConnectionRequestFragment owner;

    public RequestObserver(ConnectionRequestFragment owner, int i) {
        kind = i;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0:
                ConnectionRequestFragment owner = this.owner;
                // The cast unboxes a Boolean, so a null value here throws a NullPointerException.
                boolean loading = (boolean) it;
                AppUtils.runOnUiThread(new UiStateTask(owner, loading, 1));
                return;
            default:
                owner = this.owner;
                JourneyRequest journeyRequest = (JourneyRequest) it;

                owner.requestViewModel.reset();
                owner.actionsHandler.refresh();
                owner.search(null);
                return;
        }
    }
}
