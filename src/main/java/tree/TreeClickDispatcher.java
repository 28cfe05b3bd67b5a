package tree;

import android.view.View;

import app.journey.ui.TreeAdapter;

/**
 * A tap on a tree row opens or closes the node the holder shows.
 */
public class TreeClickDispatcher implements View.OnClickListener {
    public final TreeAdapter.NodeViewHolder holder;

    public TreeClickDispatcher(TreeAdapter.NodeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TreeAdapter.TreeNode node = holder.getNode();
        if (node != null) {
            node.setExpanded(!node.expanded);
        }
    }
}
