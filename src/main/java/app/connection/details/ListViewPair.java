/*
 * Implements ListAdapter.ListItemCallback and holds a view together with a RecyclerView, both
 * fixed at construction; the overview screen argument is not stored.
 */
package app.connection.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.journey.ui.ListAdapter;
import de.talnolor.ui.planner.screen.ConnectionOverviewScreen;

public class ListViewPair
implements ListAdapter.ListItemCallback {
    public final View view;
    public final RecyclerView recyclerView;

    public ListViewPair(ConnectionOverviewScreen connectionOverviewScreen, View view, RecyclerView recyclerView) {
        this.view = view;
        this.recyclerView = recyclerView;
    }
}
