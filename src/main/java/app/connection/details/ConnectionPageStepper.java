/*
 * Moves the details screen's connection pager one page back or forward when run, stopping at the
 * first and last page.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionPageStepper implements Runnable {
    public final int direction;
    public final ConnectionDetailsScreen.ReconstructionListener adapter;

    @Override
    public final void run() {
        // A direction of 0 steps back; any other value steps forward.
        switch (this.direction) {
            case 0: {
                ConnectionDetailsScreen.ReconstructionListener reconstructionListener = this.adapter;
                // findSelectedIndex is given 0 here and the last index in the forward case.
                // Stepping back from page 0 stays on page 0.
                int curPage = reconstructionListener.findSelectedIndex(0);
                int newPage = curPage > 0 ? curPage - 1 : curPage;
                reconstructionListener.showConnectionPage(newPage);
                return;
            }
            default: {
                ConnectionDetailsScreen.ReconstructionListener reconstructionListener = this.adapter;
                int curPage = reconstructionListener.findSelectedIndex(reconstructionListener.screen.journey.getPageCount() - 1);
                // Forward never passes the last page. With 5 pages, page 2 becomes page 3 and page
                // 4 stays page 4.
                int newPage = curPage < reconstructionListener.screen.journey.getPageCount() - 1 ? curPage + 1 : curPage;
                reconstructionListener.showConnectionPage(newPage);
            }
        }
    }

    public ConnectionPageStepper(final ConnectionDetailsScreen.ReconstructionListener adapter, final int direction)
    {
        this.direction = direction;
        this.adapter = adapter;
    }
}
