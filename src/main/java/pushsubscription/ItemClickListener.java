/*
 * Turns a tap on a subscription row into an action chosen by the code fixed at construction. Code
 * 0 toggles the row's expanded flag, collapses expanded siblings in the same section, reports the
 * change to the header's listener and scrolls the list to the row. The other codes forward the
 * item's data to one of its action callbacks. The node is read from the holder at tap time, so the
 * click acts on whatever the holder is bound to then.
 */
package pushsubscription;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config.ListenerAdapter;
import app.journey.ui.TreeAdapter;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Codes as SubscriptionAdapter's bind assigns them: 0 container, 1 messages, 2 details, 3
     * alternatives, 4 edit, 5 delete; any code outside 0 to 4 takes the default branch.
     */
    public final int action;
    public final SubscriptionAdapter.SubscriptionViewHolder holder;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();

                    // Computed once, so the same value both sets the flag and selects the expand
                    // or collapse handling below.
                    boolean expanded = !subscriptionItem.expanded;

                    subscriptionItem.expanded = expanded;

                    // Without a binder the flag still flips, but no sibling collapses and the
                    // header listener hears nothing.
                    if (subscriptionItem.viewHolder != null) {
                        HeaderItem.ChildBinder binder = (HeaderItem.ChildBinder) subscriptionItem.viewHolder;
                        // Collects every item whose flag changes in this tap, the tapped one
                        // first. Example: A is expanded and B and C are collapsed; tapping C
                        // yields [C, A].
                        ArrayList<PushSubscriptionItem> globalOthers = new ArrayList<>();
                        globalOthers.add(subscriptionItem);

                        if (expanded) {
                            // Expanding one subscription collapses the other expanded ones of the section.
                            List<TreeAdapter.TreeNode> others = binder.header.items;

                            for (TreeAdapter.TreeNode other : others) {
                                if (other == subscriptionItem) {
                                    continue;
                                }

                                // Only subscription items carry an expanded flag, so other node
                                // kinds in the section are skipped.
                                if (!(other instanceof PushSubscriptionItem)) {
                                    continue;
                                }

                                PushSubscriptionItem otherSubItem = (PushSubscriptionItem) other;

                                if (otherSubItem.expanded) {
                                    otherSubItem.expanded = false;
                                    globalOthers.add(otherSubItem);
                                }
                            }
                            binder.header.listener.onChildExpanded(binder.header);
                        } else {
                            binder.header.listener.onChildCollapsed(binder.header);
                        }

                        // Sent in both branches; after a collapse the list holds only the tapped
                        // item.
                        binder.header.listener.onChildrenChanged(globalOthers);
                    }

                }

                // Runs for every code-0 tap, even when the node is not a subscription item, and is
                // skipped when the adapter holds no listener.
                SubscriptionAdapter.SubscriptionListener subscriptionListener = this.holder.getOwner().listener;
                if (subscriptionListener != null) {
                    int adapterPos = this.holder.getAdapterPosition();
                    ((RecyclerView) ((ListenerAdapter) subscriptionListener).target).smoothScrollToPosition(adapterPos);
                }

                break;
            case 1:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();
                    // Each forwarding case does nothing when the item has no action listener, and
                    // it passes the item's data rather than the item.
                    if (subscriptionItem.listener != null) {
                        subscriptionItem.listener.onMessagesClick(subscriptionItem.data);
                    }
                }

                break;
            case 2:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();
                    if (subscriptionItem.listener != null) {
                        subscriptionItem.listener.onDetailsClick(subscriptionItem.data);
                    }
                }
                break;
            case 3:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();
                    if (subscriptionItem.listener != null) {
                        subscriptionItem.listener.onAlternativesClick(subscriptionItem.data);
                    }
                }
                break;
            case 4:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();
                    if (subscriptionItem.listener != null) {
                        subscriptionItem.listener.onEditClick(subscriptionItem.data);
                    }
                }
                break;
            default:
                if (this.holder.getNode() instanceof PushSubscriptionItem) {
                    PushSubscriptionItem subscriptionItem = (PushSubscriptionItem) this.holder.getNode();
                    if (subscriptionItem.listener != null) {
                        subscriptionItem.listener.onDeleteClick(subscriptionItem.data);
                    }
                }
        }

    }

    public ItemClickListener(SubscriptionAdapter.SubscriptionViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

}
