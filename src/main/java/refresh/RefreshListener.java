package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.garraria.PushSubscriptionFragment;
import app.loader.RequestConfig;
import app.push.PushSyncManager;

/** Pull to refresh of the push center: a sync with the server, its progress and errors shown. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PushSubscriptionFragment fragment;

    public RefreshListener(PushSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        RequestConfig config = new RequestConfig(fragment.requireContext());
        new PushSyncManager(fragment.requireContext().getApplicationContext(), config)
                .runWithCallback(fragment.subscriptionViewModel.new ResultCallback(fragment.new LoadingCallback(config)), true);
    }
}
