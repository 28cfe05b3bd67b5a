package app.tasks;

import app.networkmap.LineNetworkOverviewFragment;

/**
 * The network map list's refresh menu action: loads the list again.
 */
public final class RefreshNetworkMapsAction implements Runnable {
    public final LineNetworkOverviewFragment fragment;

    public RefreshNetworkMapsAction(LineNetworkOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.downloadNetworkMap();
    }
}
