package pushsubscription;

import java.util.ArrayList;
import java.util.List;

import app.journey.ui.TreeAdapter;

/**
 * Header row of a section in SubscriptionAdapter: the title is the node data, items are the
 * subscription rows below it. The listener hears when a row of the section is expanded or
 * collapsed and which rows changed.
 */
public class HeaderItem extends TreeAdapter.TreeNode {

    public interface HeaderListener {
        void onChildExpanded(HeaderItem header);

        void onChildCollapsed(HeaderItem header);

        void onChildrenChanged(List<PushSubscriptionItem> changed);
    }

    /** What a row holds to reach its section (see ItemClickListener). */
    public static class ChildBinder implements PushSubscriptionItem.ItemViewHolderBinder {
        public final HeaderItem header;

        public ChildBinder(HeaderItem header) {
            this.header = header;
        }
    }

    public final List<TreeAdapter.TreeNode> items = new ArrayList<>();
    public HeaderListener listener;

    public HeaderItem(String title) {
        super(SubscriptionAdapter.TYPE_PUSH_HEADER, title);
    }
}
