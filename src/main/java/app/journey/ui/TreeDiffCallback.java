/*
 * DiffUtil callback for one window of the tree's rows. Old rows come from a snapshot list and new
 * rows from the adapter's current flatItems, both read from offset on, with sizes supplied by the
 * caller. Item and content checks go to the adapter's areItemsTheSame and areContentsTheSame.
 */
package app.journey.ui;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class TreeDiffCallback extends DiffUtil.Callback {


    public final TreeAdapter TreeAdapter;
    public final int oldSize;
    public final int newSize;
    public final List oldItems;
    public final int  offset;

    public TreeDiffCallback(TreeAdapter adapter, int oldSize, int newSize, List oldItems, int  offset) {
        this.TreeAdapter = adapter;
        this.oldSize = oldSize;
        this.newSize = newSize;
        this.oldItems = oldItems;
        this.offset = offset;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // With offset 3, old position 0 compares snapshot row 3 with current row 3.
        return TreeAdapter.areItemsTheSame((TreeAdapter.TreeNode) oldItems.get(offset+ oldItemPosition), (TreeAdapter.TreeNode) TreeAdapter.flatItems.get(offset + newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return TreeAdapter.areContentsTheSame((TreeAdapter.TreeNode) oldItems.get(offset+oldItemPosition), (TreeAdapter.TreeNode) TreeAdapter.flatItems.get( offset + newItemPosition));
    }

    @Override
    public int getNewListSize() {
        return newSize;
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }
}
