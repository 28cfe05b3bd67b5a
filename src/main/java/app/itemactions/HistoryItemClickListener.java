/*
 * Reacts to a click on a history or favorite journey entry. Data that is not a JourneyRequest is
 * ignored. The click is tracked under a favorite- or history-specific event name, and a new
 * JourneyRequest built from the entry is opened via HistoryNavigation.openEntry.
 */
package app.itemactions;

import android.view.View;

import app.connectionservice.JourneyRequest;
import app.favorites.StoreResult;
import app.history.HistoryAdapter;
import app.request.RequestParams;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.tracking.Webbug;

public class HistoryItemClickListener implements HistoryAdapter.OnItemClickListener<RequestParams> {

    public final ScreenNavigator navigator;

    public HistoryItemClickListener(ScreenNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(View v, StoreResult result) {
        if (!(result.getData() instanceof JourneyRequest)) {
            return;
        }
        String trackEvent = result.isFavorite() ? "favorite-connection-selected" : "history-connection-selected";
        Webbug.trackEvent(trackEvent);
        JourneyRequest newRequest = new JourneyRequest((JourneyRequest) result.getData());
        // The VN fields are reset on the new request only, so a search started from history does
        // not carry them over.
        newRequest.useBvnNachfahrplan = false;
        newRequest.vnParameter = null;
        HistoryNavigation.openEntry(navigator, newRequest);
    }
}
