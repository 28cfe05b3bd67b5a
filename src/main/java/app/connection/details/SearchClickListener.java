/*
 * On click, switches the planner into search mode, then runs its search handler on a new thread.
 */
package app.connection.details;

import android.view.View;

import app.connectionservice.SearchMode;
import de.talnolor.ui.planner.screen.PlannerScreen;

/**
 * Start the search and search for results.
 */
public class SearchClickListener implements View.OnClickListener {
    public final PlannerScreen planner;

    public SearchClickListener(PlannerScreen planner) {
        this.planner = planner;
    }

    @Override
    public void onClick(View v) {
        PlannerScreen.startSearch(planner, true, SearchMode.SearchType.SEARCH);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the handler is executed first and then passed to
                // runSearch.
                planner.searchHandler.execute(null, false);
                planner.runSearch(planner.searchHandler);
            }
        }).start();

    }
}
