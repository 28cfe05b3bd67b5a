/*
 * Copies JourneyDetailsFragment's state into its list adapter and views on the UI thread. Kind 1
 * first ends loading and, when the stops are there, puts them in the adapter and scrolls; after
 * that every kind sets the adapter's flags, the refresh indicator, the subscribe view and the
 * screen's menu from the fragment's fields.
 */
package app.screens;

import app.journey.ui.JourneyDetailsAdapter;

/**
 * Brings the journey details list up to date on the UI thread. Kind 1: the stops have loaded (they
 * go into the list); kinds 0 and 2: the views show the fragment's current state.
 */
public final class DetailsFragmentRunnable implements Runnable {
    public final JourneyDetailsFragment fragment;
    public final int kind;

    public DetailsFragmentRunnable(JourneyDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        JourneyDetailsAdapter adapter = fragment.adapter;
        if (kind == 1) {
            // loading is cleared even when there is no adapter yet, so a later run shows no
            // progress.
            fragment.loading = false;
            if (adapter != null) {
                adapter.errorMessage = null;
                if (fragment.journey != null && fragment.journey.hasStopSequenceLoaded()) {
                    adapter.setJourney(fragment.getAllStops());
                }
                fragment.scrollToStop();
            }
        }
        // Without an adapter or after the fragment is detached, no view is touched.
        if (adapter == null || !fragment.isAdded()) {
            return;
        }
        if (fragment.mapQuickAction == null) {
            // The quick action is made once and reused by later runs.
            fragment.mapQuickAction = fragment.new MapQuickAction();
        }
        adapter.quickActions = fragment.mapQuickAction;
        adapter.mapButtonEnabled = fragment.hasStops();
        adapter.showProgress = fragment.loading;
        // An error shows only once loading is over; kind 1 clears the message, so a fresh load
        // hides an old error.
        adapter.showErrorMessage = !fragment.loading && adapter.errorMessage != null;
        adapter.showUpperList = fragment.headerItems != null && fragment.headerItems.getCount() > 0;
        adapter.showLowerList = fragment.footerItems != null && fragment.footerItems.getCount() > 0;
        adapter.notifyDataSetChanged();
        if (fragment.refreshLayout != null) {
            // The spinner can only stay on here, never be started: it keeps running only while
            // loading and already refreshing.
            fragment.refreshLayout.setRefreshing(fragment.loading && fragment.refreshLayout.isRefreshing());
        }
        if (fragment.pushView != null) {
            fragment.updateSubscribeVisibility(fragment.pushView);
        }
        if (fragment.screen != null && fragment.screen.rootView != null) {
            fragment.screen.updateMenuVisibility();
        }
    }
}
