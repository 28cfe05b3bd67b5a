/*
 * Stops the swipe refresh spinner of LineNetworkOverviewFragment on the main thread.
 * downloadNetworkMap's callback posts it with kind 1 after a completed update and kind 0 after an
 * error. Both kinds hide the spinner if the fragment has a refresh layout.
 */
package app.networkmap;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StopRefreshRunnable implements Runnable
{
    public final int kind;
    public final LineNetworkOverviewFragment owner;

    public StopRefreshRunnable(final LineNetworkOverviewFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        SwipeRefreshLayout refreshLayout;
        switch(this.kind)
        {
            case 0:
            default:
                refreshLayout = this.owner.refreshLayout;
                // onCreateView null-checks the layout too, so it may be absent here.
                if (refreshLayout != null)
                {
                    refreshLayout.setRefreshing(false);
                }
                return;

            case 1:
                refreshLayout = this.owner.refreshLayout;
                if (refreshLayout != null)
                {
                    refreshLayout.setRefreshing(false);
                }
                return;
        }
    }
}
