/*
 * Forwards a press on the online/offline search button to the screen's search method. It passes
 * the screen's activity and navigator, the screen itself as host, and the chosen mode, with null
 * where the launcher passes a navigation action.
 */
package app.wellalin;

import android.view.View;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

public final class SearchModeListener implements OnlineOfflineSearchButton.OnSearchListener {

    public SearchModeListener(WellaLinScreen fragment1) {
        fragment = fragment1;
    }

    public final WellaLinScreen fragment;

    @Override
    public final void onSearch(View view, boolean online) {
        WellaLinScreen fx = fragment;
        fx.search(fx.getActivity(), fx.getNavigator(), fx, online, null);
    }
}
