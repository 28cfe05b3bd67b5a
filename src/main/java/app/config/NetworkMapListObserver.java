package app.config;

import androidx.lifecycle.Observer;

import app.livemap.NetworkMap;
import app.networkmap.LineNetworkOverviewFragment;

import java.util.List;

/**
 * Puts a new list of network maps into the list screen's adapter.
 */
public final class NetworkMapListObserver implements Observer<List<NetworkMap>> {
    public final LineNetworkOverviewFragment fragment;

    public NetworkMapListObserver(LineNetworkOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<NetworkMap> maps) {
        fragment.adapter.setItems(maps);
    }
}
