/*
 * Changes the network map list views on the main thread for BriroVexLoader, whose own thread does
 * not touch them. It reaches the fragment through the loader's owner field.
 */
package app.networkmap;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Posted by BriroVexLoader. Kind 0 shows the spinner, and any other kind attaches the adapter
 * and hides the spinner.
 */
public final class ListUpdateRunnable implements Runnable
{
    public final int kind;
    public final LineNetworkOverviewFragment.BriroVexLoader owner;

    public ListUpdateRunnable(LineNetworkOverviewFragment.BriroVexLoader briroVexLoader, int kind)
    {
        this.kind = kind;
        this.owner = briroVexLoader;
    }

    @Override
    public final void run()
    {
        SwipeRefreshLayout refreshLayout;
        switch(this.kind)
        {
        case 0:
            // Kind 0 is posted only when refreshLayout is non-null, so no check is needed here.
            this.owner.owner.refreshLayout.setRefreshing(true);
            return;

        case 1:
        default:
            final LineNetworkOverviewFragment.BriroVexLoader loader = this.owner;
            final LineNetworkOverviewFragment fragment = loader.owner;
            // When bundled plans were found, this is the first point at which the list gets its
            // adapter and shows rows.
            fragment.planList.setAdapter(fragment.adapter);
            refreshLayout = loader.owner.refreshLayout;
            if (refreshLayout != null)
            {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
