/*
 * Each invoke returns a new NetworkMapFragment bound to the stored map and callback, so the screen
 * navigation builds the screen itself when it asks the provider.
 */
package app.networkmap;

import app.base.BaseScreen;
import app.livemap.NetworkMap;

import kotlin.jvm.functions.Function0;

/**
 * Creates the screen that shows one network map, for ScreenNavigation.showScreen(key, provider).
 */
public final class NetworkMapScreenProvider implements Function0<BaseScreen> {
    public final LineNetworkOverviewFragment fragment;
    public final NetworkMap networkMap;
    public final NetworkMapScreenCallback callback;

    public NetworkMapScreenProvider(LineNetworkOverviewFragment fragment, NetworkMap networkMap, NetworkMapScreenCallback callback) {
        this.fragment = fragment;
        this.networkMap = networkMap;
        this.callback = callback;
    }

    @Override
    public BaseScreen invoke() {
        // A fresh fragment per call; repeated invokes share no view or image.
        return new NetworkMapFragment(networkMap, callback);
    }
}
