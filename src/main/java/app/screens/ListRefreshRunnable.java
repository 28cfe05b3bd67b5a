/*
 * Updates the nearby locations screen on the UI: kind 0 keeps the empty view and the refresh
 * spinner in step with the loading flag, and any other kind switches between the permission
 * message and the refresh layout.
 */
package app.screens;

import android.util.TypedValue;

import app.format.ViewUtils;

public final class ListRefreshRunnable implements Runnable {

    public final NearbyLocationsScreen screen;
    public final boolean loading;
    public final int kind;

    public ListRefreshRunnable(NearbyLocationsScreen screen, boolean loading, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.loading = loading;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                screen.resultList.setEmptyViewEnabled(!loading);
                // The spinner changes only when its state differs from loading and the screen is
                // added, since getResources needs an attached fragment; the spinner's end offset
                // is 24 dp converted to pixels.
                if (screen.refreshLayout != null && screen.refreshLayout.isRefreshing() != loading && screen
                        .isAdded()) {
                    screen.refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, screen.getResources()
                                    .getDisplayMetrics()));
                    screen.refreshLayout.setRefreshing(loading);
                }
                break;
            default:
                // Here true means the permission message is shown and the refresh layout hidden.
                ViewUtils.setVisible(screen.permissionMessageView, loading);
                ViewUtils.setVisible(screen.refreshLayout, !loading);
                break;
        }
    }
}
