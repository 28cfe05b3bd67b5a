package config;

import android.os.Bundle;

import app.scope.FragmentResultListener;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * A subscription was set up from the details screen: it shows its push state again.
 */
public final class SubscriptionResultListener implements FragmentResultListener {

    public final ConnectionDetailsScreen screen;

    public SubscriptionResultListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        screen.refreshUi();
    }
}
