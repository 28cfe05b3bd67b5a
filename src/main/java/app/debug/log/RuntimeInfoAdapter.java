/*
 * Creates the row views for the three view types in code, all with the same padding. Type 1 gets a
 * Switch. The other two types get a TextView, and entry rows are wrapped in EntryTextViewHolder.
 */
package app.debug.log;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.journey.ui.TreeAdapter;

/** The runtime info tree: text rows (0), switches (1) and "key = value" entries (2). */
public class RuntimeInfoAdapter extends TreeAdapter<TreeAdapter.NodeViewHolder> {

    @Override
    public TreeAdapter.NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 dp converted to pixels and truncated: a density of 1.5 gives 18 px and 2.0 gives 24
        // px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        if (viewType == 1) {
            Switch view = new Switch(parent.getContext());
            view.setPadding(padding, padding, padding, padding);
            return new app.debug.log.NodeViewHolder(view, 1);
        }
        TextView view = new TextView(parent.getContext());
        view.setPadding(padding, padding, padding, padding);
        return viewType == 2 ? new EntryTextViewHolder(view) : new app.debug.log.NodeViewHolder(view, 0);
    }
}
