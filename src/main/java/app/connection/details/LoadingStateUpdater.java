/*
 * Applies a loading state to the overview screen's controls when run, then posts a
 * ConnectionDetailsUpdater with refreshed false so that visibilities are recomputed. While
 * loading, the progress control, the earlier/later buttons and the pager indicator are set to
 * match. Actions are enabled only once loading has finished and the list has at least one page.
 */
package app.connection.details;

import android.view.View;

import app.connectionservice.SearchMode;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;
import de.talnolor.utils.AppUtils;

public class LoadingStateUpdater implements Runnable {
    public final ConnectionOverviewScreen screen;
    public final boolean loading;
    public final SearchMode.SearchType mode;

    public LoadingStateUpdater(ConnectionOverviewScreen connectionOverviewScreen, boolean loading, SearchMode.SearchType searchType) {
        this.screen = connectionOverviewScreen;
        this.loading = loading;
        this.mode = searchType;
    }

    @Override
    public void run() {

        // Without a content view nothing can be updated, so reverseOrder is set to true and run
        // returns. A later run that gets past this check clears the flag again.
        if (this.screen.contentView == null) {
            this.screen.reverseOrder = true;
            return;
        }
        this.screen.reverseOrder = false;
        boolean isLoading = this.loading;

        if (this.screen.progress != null) {
            this.screen.progress.setEnabled(!isLoading);
        }

        if (screen.refreshLayout != null) {
            this.screen.refreshLayout.setRefreshing(screen.quickactionState);
        }

        if (this.screen.pagerIndicator != null) {
            this.screen.pagerIndicator.setLoading(isLoading);
        }

        if (this.screen.referenceTime != null) {

            // The cancel control is shown only while a plain SEARCH is loading and its replan task
            // exists, is not cancelled and can be cancelled.
            boolean cancelable = this.screen.isReplanAvailable() != null && !this.screen.isReplanAvailable().isCancelled() &&
            this.screen.isReplanAvailable().isCancelable() && this.mode == SearchMode.SearchType.SEARCH;
            this.screen.referenceTime.setVisibility(this.loading && cancelable ? View.VISIBLE : View.GONE);
        }

        if (this.screen.hideHeader != null) {
            this.screen.hideHeader.setEnabled(!isLoading);
        }
        if (this.screen.connection != null) {
            this.screen.connection.setEnabled(!isLoading);
        }

        // Actions need a finished load and at least one page; with a null list or zero pages they
        // stay disabled.
        boolean hasConnectionsPage = !isLoading && this.screen.soTHintHolder != null && this.screen.soTHintHolder.getPageCount() > 0;

        if (screen.overviewMapRequest != null && screen.shouldShowRefreshAction()) {
            this.screen.overviewMapRequest.setEnabled(hasConnectionsPage);
        }

        this.screen.stateHolder.setActionsEnabled(hasConnectionsPage);
        if (this.screen.contentView != null) {
            AppUtils.runOnUiThread(new ConnectionDetailsUpdater(this.screen, false));
        }
    }
}
