/*
 * Base node for one subscription row. Subclasses turn their wrapped data into the texts, icons and
 * flags that SubscriptionAdapter binds. The base keeps the row's expanded and divider state and an
 * optional action callback.
 */
package pushsubscription;

import android.graphics.drawable.Drawable;

import app.journey.ui.TreeAdapter;

public abstract class PushSubscriptionItem<T> extends TreeAdapter.TreeNode {
    public interface ItemViewHolderBinder {
    }

    public boolean showDivider;
    /**
     * ItemClickListener casts this to HeaderItem.ChildBinder to reach the section's other items;
     * while it is null, expanding collapses no siblings.
     */
    public ItemViewHolderBinder viewHolder;
    public boolean expanded;

    public interface ItemActionListener<T> {
        void onMessagesClick(T abo);
        void onDetailsClick(T abo);
        void onAlternativesClick(T item);
        void onEditClick(T item);
        void onDeleteClick(T abo);
    }

    public ItemActionListener<T> listener;

    public PushSubscriptionItem(T abo) {
        // Every item starts with view type TYPE_PUSH_SUBSCRIPTION, whatever getType returns.
        super(SubscriptionAdapter.TYPE_PUSH_SUBSCRIPTION, abo);
    }

    abstract public String getOriginName();
    abstract public String getDestinationName();
    abstract public CharSequence getDescription();
    abstract public int getDescriptionVisibility();
    abstract public CharSequence getOptionDescription();
    abstract public int getOptionVisibility();
    abstract public Drawable getIcon();
    abstract public String getContentDescription();
    abstract public String getTimeText();
    abstract public boolean hasNewMessages();
    abstract public int getBadgeResId();
    abstract public int getType();

    abstract public boolean shouldShowAlternatives();
    abstract public boolean shouldShowDelete();
    abstract public boolean isConnectionAbo();
    abstract public boolean isEditable();
    abstract public boolean isExpandable();

    abstract public boolean isSameItem(PushSubscriptionItem newItem);

    /**
     * Compares only row state; subclasses add their data-derived fields before calling this.
     */
    public boolean isSameContent(PushSubscriptionItem newItem) {
        return expanded == newItem.expanded
                && showDivider == newItem.showDivider;
    }
}
