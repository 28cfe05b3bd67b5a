/*
 * Opens the details screen for a clicked saved trip. It tracks the selection, wraps the Connection
 * in a StubConnectionResult used as the journey, and attaches a DetailsRequest built from the
 * view's context. It then enables auto refresh and pushes the built screen.
 */
package app.itemactions;

import android.view.View;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import app.api.Connection;
import request.DetailsRequest;
import app.favorites.StoreResult;
import app.history.HistoryAdapter;
import app.push.StubConnectionResult;

public class MyTripsClickListener implements HistoryAdapter.OnItemClickListener<Connection> {

    public final ScreenNavigator navigator;

    public MyTripsClickListener(ScreenNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(View view, StoreResult<Connection> storeResult) {
        Webbug.trackEvent("mytrips-selected");
        Connection connection = storeResult.getData();
        ConnectionDetailsScreen.ConnectionDetailsBuilder connectionDetailsBuilder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(connection);
        connectionDetailsBuilder.detailsRequest = new DetailsRequest(view.getContext(), null);
        StubConnectionResult stubConnectionResult = new StubConnectionResult(connection);
        // fillLocations runs before the result is handed to the builder, so the journey passed on
        // already has its locations filled.
        stubConnectionResult.fillLocations();
        connectionDetailsBuilder.journey = stubConnectionResult;
        connectionDetailsBuilder.autoRefresh = true;
        final ConnectionDetailsScreen screen = connectionDetailsBuilder.build();
        navigator.pushScreen(screen, null, 7);
    }
}
