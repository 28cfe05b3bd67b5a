/*
 * Handles a click on a stored request entry. It ignores any entry whose data is not a
 * RequestConfig and records a usage event only for favorites. It then opens a new RequestConfig
 * built from the entry through HistoryNavigation.openRequest.
 */
package app.itemactions;

import android.app.Activity;
import android.view.View;

import app.favorites.StoreResult;
import app.history.HistoryAdapter;
import app.request.RequestParams;
import app.request2.RequestConfig;
import app.state.ScreenState;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.tracking.Webbug;

public class FavoriteClickListener implements HistoryAdapter.OnItemClickListener<RequestParams> {

    public final Activity activity;
    public final ScreenNavigator navigator;
    public final ScreenState state;

    public FavoriteClickListener(Activity activity, ScreenNavigator navigator, ScreenState state) {
        this.activity = activity;
        this.navigator = navigator;
        this.state = state;
    }

    @Override
    public void onItemClick(View v, StoreResult<RequestParams> result) {
        if (!(result.getData() instanceof RequestConfig)) {
            return;
        }
        if (result.isFavorite()) {
            Webbug.trackEvent("use-favorite");
        }

        // The new config is built from the stored one, and the request time is set on it with null
        // and false, not on the entry's own object.
        RequestConfig requestConfig = new RequestConfig((RequestConfig) result.getData());
        requestConfig.setRequestTimeChecked(null, false);
        HistoryNavigation.openRequest(activity, navigator, state, requestConfig);
    }
}
