/*
 * Shows a tree in a RecyclerView as a flat list, flatItems, holding the visible nodes in
 * depth-first order. setRoot fills that list from the root. As nodes are inserted, the adapter's
 * observer registers on each one through a weak reference, and nodes report changes, expands and
 * collapses back to it. The observer then removes or reinserts the affected node's visible
 * descendants and sends the matching RecyclerView notifications.
 */
package app.journey.ui;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.format.BindableHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class TreeAdapter<VH extends TreeAdapter.NodeViewHolder> extends RecyclerView.Adapter<VH> {
    public static class NodeViewHolder extends RecyclerView.ViewHolder implements BindableHolder<TreeNode> {

        /**
         * Set to the adapter's live flatItems on each bind, so getNode resolves the holder's
         * current position; getNode returns null before a bind, without a position, or past the
         * end.
         */
        public List<TreeNode> nodes;

        public NodeViewHolder(View view) {
            super(view);
        }

        public final TreeNode getNode() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || nodes == null || position >= nodes.size()) {
                return null;
            }
            return nodes.get(position);
        }

        public void bind(TreeNode node) {

        }
    }

    public static class TreeNode {
        public final Object data;
        public final int viewType;
        public boolean expanded = true;
        public List<TreeNode> children;
        public TreeNode parent;
        /**
         * Listeners are held weakly; cleared references are dropped during the next notification.
         */
        public final List<WeakReference<NodeListener>> listeners = new LinkedList<>();

        public interface NodeListener {
            public void onNodeRemoved(TreeNode node);
            public void onNodeInserted(TreeNode node);
            public void onNodeChanged(TreeNode node);
        }

        public TreeNode(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }

        public final void addChild(TreeNode child, int index, Comparator<TreeNode> comparator) {
            if (children == null) {
                children = new ArrayList<>();
            }
            boolean found =false;
            // Re-adding an existing child moves it: the same index does nothing and another index
            // removes it first. For children a, b, c, moving a to index 3 leaves size 2 after
            // removal, so index becomes 2 and a goes to the end.
            if (child.parent == this) {
                int old = children.indexOf(child);
                if (old == index) {
                    found = true;
                } else if (old>=0) {
                    children.remove(old);
                    if (index == children.size() + 1) {
                        index--;
                    }
                }
            }

            if (!found) {
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
                child.parent = this;
                children.add(index, child);

                // A comparator reorders all children after the insert, so the given index only
                // matters when there is none.
                if (comparator != null) {
                    Collections.sort(children, comparator);
                }

                notifyChanged();
            }
        }

        public final List<TreeNode> getChildren() {
            if (children == null) {
                return Collections.emptyList();
            }
            return Collections.unmodifiableList(children);
        }

        public final void notifyChanged() {
            ListIterator<WeakReference<NodeListener>> it = listeners.listIterator();
            while (it.hasNext()) {
                NodeListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    l.onNodeChanged(this);
                }
            }
        }

        /**
         * Stores the given list itself as the children and makes this node the parent of each
         * entry. A child owned by another node throws, after the earlier entries in the list have
         * already been reassigned.
         */
        public final void setChildren(List<TreeNode> newChildren) {
            for (int i = 0; i < newChildren.size(); i++) {
                TreeNode child = newChildren.get(i);
                if (child.parent != null && child.parent != this) {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
                child.parent = this;
            }
            children = newChildren;
            notifyChanged();
        }

        public final void setExpanded(boolean expanded) {
            if (this.expanded == expanded) {
                return;
            }
            this.expanded = expanded;
            // Expanding reports the node as inserted and collapsing reports it as removed; the
            // observer then adds or drops its visible descendants.
            for (ListIterator<WeakReference<NodeListener>> it = listeners.listIterator(); it.hasNext(); ) {
                NodeListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    if (expanded) {
                        l.onNodeInserted(this);
                    } else {
                        l.onNodeRemoved(this);
                    }
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            // Nodes are equal when their data is the same object or equal, so indexOf on children
            // and on flatItems finds the first node with equal data.
            if (o instanceof TreeNode) {
                final Object otherData = ((TreeNode) o).data;
                if (otherData == data) {
                    return true;
                }
                return otherData != null && data != null && otherData.equals(data);
            }
            return false;
        }
    }

    public final List<TreeNode> flatItems = new LinkedList<>();
    public TreeNode root;
    public boolean showRoot = true;

    /**
     * Inserts the visible descendants of node into flatItems from index on and returns how many
     * were added; a collapsed node adds none.
     */
    public final int countVisible(TreeNode node, int index) {
        int size = 0;
        if (node.expanded) {
            for (TreeNode child : node.getChildren()) {
                size += insertVisible(child, index + size);
            }
        }
        return size;
    }

    public final int insertVisible(TreeNode node, int index) {
        // Adds the node unless it is the hidden root, registers the observer on it once, then
        // inserts its descendants right after it. For a hidden root R with children A (child A1)
        // and B, flatItems becomes A, A1, B and the call returns 3.
        int visibleItemCount = node == root && !showRoot ? 0 : 1;
        if (visibleItemCount > 0) {
            flatItems.add(index, node);
        }
        final TreeNode.NodeListener l = observer;
        for (Iterator<WeakReference<TreeNode.NodeListener>> it = node.listeners.iterator(); it.hasNext(); ) {
            if (l == it.next().get()) {
                return countVisible(node, index + visibleItemCount) + visibleItemCount;
            }
        }
        node.listeners.add(new WeakReference<>(l));
        return countVisible(node, index + visibleItemCount) + visibleItemCount;
    }

    public TreeNode.NodeListener observer = new TreeNode.NodeListener() {
        @Override
        public void onNodeRemoved(TreeNode node) {
            // positionOf gives the row after the node, where its first descendant sits. For
            // flatItems A, A1, B, collapsing A removes A1 at row 1 and reports one removed row.
            int index = positionOf(node);
            int length = removeVisible(node, index);
            notifyItemRangeRemoved(index, length);
        }

        @Override
        public void onNodeInserted(TreeNode node) {
            int index = positionOf(node);
            int length = countVisible(node, index);
            notifyItemRangeInserted(index, length);
        }

        @Override
        public void onNodeChanged(TreeNode node) {

            // The snapshot keeps the old rows so the diff can compare them with the rebuilt window
            // that starts at index.
            List<TreeNode> oldFlatItems = new ArrayList<>(flatItems);
            int index = positionOf(node);
            int oldSize = removeVisible(node, index);
            int newSize = countVisible(node, index);
            // Because areItemsTheSame returns false by default, the diff reports the whole old
            // window as removed and the new one as inserted unless a subclass overrides it.
            DiffUtil.calculateDiff(new TreeDiffCallback(TreeAdapter.this, oldSize, newSize, oldFlatItems, index), true).dispatchUpdatesTo(new OffsetListUpdateCallback(TreeAdapter.this,  index));

        }


        public final int positionOf(TreeNode item) {
            // A shown root occupies row 0, so its children start at 1; a hidden root's children
            // start at 0. A node missing from flatItems yields 0.
            if (item == root) {
                return showRoot ? 1 : 0;
            }
            return flatItems.indexOf(item) + 1;
        }

    };


    /**
     * Overridable hooks used by TreeDiffCallback; by default no two rows count as the same item.
     */
    public boolean areItemsTheSame(TreeNode oldItem, TreeNode newItem) {
        return false;
    }

    public boolean areContentsTheSame(TreeNode oldItem, TreeNode newItem) {
        return oldItem == newItem;
    }


    public final int removeVisible(TreeNode node, int index) {
        int total = 0;
        // Removes the run of rows whose parent is node, each together with its own descendants,
        // which sit right after it. The observer is unregistered from every removed node, and root
        // is cleared if it was removed. Returns the number of rows removed.
        while ((index < flatItems.size()) && (flatItems.get(index).parent == node)) {
            final TreeNode current = flatItems.get(index);
            int delta = 1 + removeVisible(current, index + 1);

            {
                final TreeNode.NodeListener l = observer;
                for (ListIterator<WeakReference<TreeNode.NodeListener>> it = current.listeners.listIterator(); it.hasNext(); ) {
                    if (it.next().get() == l) {
                        it.remove();
                        break;
                    }
                }
            }

            flatItems.remove(index);
            if (current == root) {
                root = null;
            }
            total += delta;
        }
        return total;
    }

    /**
     * Replaces the whole tree; include false hides the root row but still shows its children.
     */
    public void setRoot(TreeNode _root, boolean include) {
        this.root = _root;
        this.showRoot = include;
        flatItems.clear();
        insertVisible(_root, 0);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return flatItems.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return flatItems.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.nodes = flatItems;
        holder.bind(flatItems.get(position));
    }

}
