/*
 * Sorts tree nodes of the push center so that push sections come first in ascending index order
 * and every other node goes after them.
 */
package sorting;

import java.util.Comparator;

import app.journey.ui.TreeAdapter;
import pushlist.PushSection;

/** Orders the sections of the push center by their index. */
public final class SectionOrder {
    public static final Comparator<TreeAdapter.TreeNode> COMPARATOR = new Comparator<TreeAdapter.TreeNode>() {
        @Override
        public int compare(TreeAdapter.TreeNode a, TreeAdapter.TreeNode b) {
            return Integer.compare(index(a), index(b));
        }
    };

    private SectionOrder() {
    }

    static int index(TreeAdapter.TreeNode node) {
        // Non-section nodes get Integer.MAX_VALUE, so they compare equal to each other and after
        // any section.
        return node instanceof PushSection ? ((PushSection<?>) node).index : Integer.MAX_VALUE;
    }
}
