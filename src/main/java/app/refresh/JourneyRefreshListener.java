/*
 * Pull to refresh on the journey details puts the fragment into its loading state, then has the
 * fragment's journey load its stop sequence again.
 */
package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.loader.DefaultTaskFactory;
import app.screens.JourneyDetailsFragment;

/** Pull to refresh on the journey details: loads the journey's stops again. */
public class JourneyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final JourneyDetailsFragment fragment;

    public JourneyRefreshListener(JourneyDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.showLoading();
        // The fragment goes in as the second argument, beside the app's default task factory.
        fragment.journey.loadStopSequence(DefaultTaskFactory.getInstance(fragment.requireContext()), fragment);
    }
}
