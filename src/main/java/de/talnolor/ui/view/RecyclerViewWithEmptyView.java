/*
 * Keeps an optional empty view in step with the adapter's item count. The observer reruns
 * updateEmptyView on each full change, insert or remove. The setters rerun it when the adapter,
 * the empty view or a flag changes. A missing adapter counts as empty.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that shows an empty view instead of itself while its adapter has no items.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {

    public View emptyView;
    public boolean emptyViewEnabled = true;
    public boolean hideRecyclerViewWhenEmpty = true;

    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewWithEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // Unregistered before the swap, so the old adapter's changes stop toggling the views.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        updateEmptyView();
    }

    public void setHideRecyclerViewWhenEmpty(boolean hide) {
        this.hideRecyclerViewWhenEmpty = hide;
        // Once hiding is off, updateEmptyView leaves the list's visibility alone, so a list hidden
        // earlier is made visible here.
        if (!hide) {
            setVisibility(VISIBLE);
        }
        updateEmptyView();
    }

    public void updateEmptyView() {
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (emptyView != null) {
            // Shown only when the list is empty and the empty view is enabled. For example, zero
            // items with emptyViewEnabled false hides the empty view and, with hiding on, hides
            // the list as well.
            emptyView.setVisibility(empty && emptyViewEnabled ? VISIBLE : GONE);
        }
        if (hideRecyclerViewWhenEmpty) {
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
