package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.journey.ui.CustomListAdapter;

/**
 * A plain vertical list for short lists inside scrolling screens: one row view per adapter item
 * (all of them, no recycling), or the adapter's createView when it has none. refreshViews builds
 * the rows again; the adapter's refresh() calls it.
 */
public class CustomListView extends LinearLayout {
    public CustomListAdapter adapter;
    public OnItemClickListener onItemClickListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CustomListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.listener = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.listener = new ListDataObserver();
        }
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        refreshViews();
    }

    public void refreshViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            add(adapter.createView(this));
            return;
        }
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, this);
            add(row);
            final int position = i;
            if (onItemClickListener != null) {
                row.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, position));
            }
        }
    }

    private void add(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    /** Told by the adapter that its items changed. */
    public interface DataObserver {
    }

    public class ListDataObserver implements DataObserver {
        public final CustomListView outerView = CustomListView.this;
    }
}
