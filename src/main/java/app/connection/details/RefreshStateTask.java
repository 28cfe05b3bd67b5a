/*
 * Runnable that applies one boolean, held in tab, to the details screen, with kind choosing what
 * it sets. Kind 0 sets both the swipe refresh spinner, when that layout exists, and the overlay's
 * visibility to the value. Any other kind passes the value to the quick actions as the push button
 * state.
 */
package app.connection.details;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.format.ViewUtils;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class RefreshStateTask implements Runnable {
    public final int kind;
    public final ConnectionDetailsScreen screen;
    public final boolean tab;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                boolean refreshing = this.tab;
                SwipeRefreshLayout layout = connectionDetailsScreen.swipeRefresh;
                // A missing swipe refresh layout is skipped, but the overlay is still updated.
                if (layout != null) {
                    layout.setRefreshing(refreshing);
                }
                ViewUtils.setVisible(connectionDetailsScreen.rootView.findViewById(R.id.overlay), refreshing);
                return;
            }
            default: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                boolean pushActive = this.tab;
                connectionDetailsScreen.quickactions.setPushButtonState(pushActive);
            }
        }
    }

    public RefreshStateTask(final ConnectionDetailsScreen activity, final boolean state, final int kind) {
        this.kind = kind;
        screen = activity;
        this.tab = state;
    }
}
