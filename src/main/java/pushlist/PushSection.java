package pushlist;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.journey.ui.TreeAdapter;
import app.push.abo.PushAbo;
import pushsubscription.ButtonItem;
import pushsubscription.HeaderItem;
import pushsubscription.PushAboItem;
import pushsubscription.PushSubscriptionItem;
import pushsubscription.SubscriptionAdapter;

/**
 * A section of the push center: header, one row per subscription and the add button (when the
 * section has an add text). Row actions go to the section's callbacks; at most one row is
 * expanded (selected).
 */
public class PushSection<T> extends HeaderItem implements HeaderItem.HeaderListener, PushSubscriptionItem.ItemActionListener<Object> {

    public interface SectionCallback {
        void onShowOnMap(Object item);

        void onOpenItem(Object item);

        void onDeleteItem(Object item);

        void onToggleItem(Object item);

        void onEditItem(Object item);

        void onAddClicked();

        void onItemsUpdated(List items);

        void onSelectionCleared(PushSection pushSection);

        void onSectionSelected(PushSection pushSection);
    }

    public final String addText;
    public final View.OnClickListener addListener;
    public final SectionCallback callbacks;
    /** Place of the section in the push center (see SectionOrder). */
    public final int index;

    public PushSection(String title, String addText, View.OnClickListener addListener, SectionCallback callbacks, int index) {
        super(title);
        this.addText = addText;
        this.addListener = addListener;
        this.callbacks = callbacks;
        this.index = index;
        this.listener = this;
        setItems(new ArrayList<T>(), null);
    }

    /** Shows these contents; the row of the content equal to selected (same id) is expanded. */
    public void setItems(List<T> contents, Object selected) {
        items.clear();
        List<TreeAdapter.TreeNode> children = new ArrayList<>();
        for (T content : contents) {
            PushSubscriptionItem item = createItem(content);
            if (item == null) {
                continue;
            }
            item.viewHolder = new HeaderItem.ChildBinder(this);
            item.listener = this;
            item.expanded = selected instanceof PushSubscriptionItem && item.isSameItem((PushSubscriptionItem) selected);
            items.add(item);
            children.add(item);
        }
        if (addText != null) {
            children.add(new ButtonItem(SubscriptionAdapter.TYPE_PUSH_FOOTER, addText, addListener));
        }
        setChildren(children);
    }

    /** The row of a content; null for contents the push center has no row for. */
    public PushSubscriptionItem createItem(T content) {
        if (content instanceof PushAbo) {
            return new PushAboItem(AppConfig.current.context, (PushAbo) content);
        }
        return null;
    }

    /** Collapses every row. */
    public void deselect() {
        List<PushSubscriptionItem> changed = new ArrayList<>();
        for (TreeAdapter.TreeNode node : items) {
            PushSubscriptionItem item = (PushSubscriptionItem) node;
            if (item.expanded) {
                item.expanded = false;
                changed.add(item);
            }
        }
        if (!changed.isEmpty()) {
            callbacks.onItemsUpdated(changed);
        }
    }

    @Override
    public void onChildExpanded(HeaderItem header) {
        callbacks.onSectionSelected(this);
    }

    @Override
    public void onChildCollapsed(HeaderItem header) {
        callbacks.onSelectionCleared(this);
    }

    @Override
    public void onChildrenChanged(List<PushSubscriptionItem> changed) {
        callbacks.onItemsUpdated(changed);
    }

    @Override
    public void onMessagesClick(Object abo) {
        callbacks.onToggleItem(abo);
    }

    @Override
    public void onDetailsClick(Object abo) {
        callbacks.onOpenItem(abo);
    }

    @Override
    public void onAlternativesClick(Object item) {
        callbacks.onShowOnMap(item);
    }

    @Override
    public void onEditClick(Object item) {
        callbacks.onEditItem(item);
    }

    @Override
    public void onDeleteClick(Object abo) {
        callbacks.onDeleteItem(abo);
    }
}
