package app.config;

import androidx.lifecycle.Observer;

import app.connection.details.ConnectionRequestFragment;

/** Tracks the tab of the planner's history tabs that is shown. */
public final class HistoryChangeListener implements Observer<String> {
    public final ConnectionRequestFragment fragment;

    public HistoryChangeListener(ConnectionRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String tab) {
        if (tab != null) {
            fragment.trackTabDisplayed(tab);
        }
    }
}
