package de.talnolor.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.journey.ui.ConnectionViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A section row of the connection details: its product line (contentView) and, when expanded,
 * the rows its provider gives (e.g. the intermediate stops). Listeners hear expand changes.
 */
public class ExpandView extends LinearLayout {

    public enum DividerMode {
        ALLWAYS, EXPANDED_ONLY, NEVER
    }

    public interface OnExpandStateChangeListener {
        void onExpandChanged(ExpandView expandView, boolean isNowExpanded);
    }

    public ConnectionViewProvider provider;
    public ExpandableView contentView;
    public final LinearLayout expandedContainer;
    public final List<OnExpandStateChangeListener> listeners = new ArrayList<>();
    public boolean autoExpand;
    public boolean expanded;
    public DividerMode contentDividerMode = DividerMode.NEVER;
    public DividerMode titleDividerMode = DividerMode.NEVER;
    public DividerMode lastDividerMode = DividerMode.NEVER;

    public ExpandView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        expandedContainer = new LinearLayout(context);
        expandedContainer.setOrientation(VERTICAL);
        expandedContainer.setVisibility(GONE);
    }

    public void setContentDividerMode(DividerMode mode) {
        contentDividerMode = mode;
    }

    public void setTitleDividerMode(DividerMode mode) {
        titleDividerMode = mode;
    }

    public void setLastDividerMode(DividerMode mode) {
        lastDividerMode = mode;
    }

    /** Starts empty and collapsed. */
    public void prepare() {
        removeAllViews();
        expandedContainer.removeAllViews();
        expandedContainer.setVisibility(GONE);
        expanded = false;
    }

    /** Puts the provider's product line and the (hidden) container of its rows in. */
    public void inflate() {
        removeAllViews();
        contentView = provider.productLineView;
        addView(contentView);
        addView(expandedContainer);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (expand && expandedContainer.getChildCount() == 0 && provider != null) {
            for (View row : provider.getViews(expandedContainer)) {
                expandedContainer.addView(row);
            }
        }
        expandedContainer.setVisibility(expand ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setExpanded(expand);
        }
        for (OnExpandStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onExpandChanged(this, expand);
        }
    }

    // Members below: an ExpandView filled by an Adapter (station info lines).

    /** Gives the head row (container) and the rows shown when expanded. */
    public interface Adapter {
        ViewGroup getContainer(ViewGroup parent);

        List<View> createLineViews(ViewGroup parent);

        List<View> getExtraViews(ViewGroup parent);
    }

    public Adapter adapter;

    /** Rebuilds the view from the adapter: its head row, then its (hidden) rows and extra rows. */
    public void update() {
        removeAllViews();
        expandedContainer.removeAllViews();
        View head = adapter.getContainer(this);
        if (head.getParent() instanceof ViewGroup) {
            ((ViewGroup) head.getParent()).removeView(head);
        }
        addView(head);
        for (View row : adapter.createLineViews(expandedContainer)) {
            expandedContainer.addView(row);
        }
        addView(expandedContainer);
        for (View row : adapter.getExtraViews(this)) {
            addView(row);
        }
        expandedContainer.setVisibility(expanded ? VISIBLE : GONE);
    }

    /** A tap expands or collapses the container; subclasses show the state on the tapped view. */
    public static class ToggleListener implements View.OnClickListener {
        public final ExpandView container;

        public ToggleListener(ExpandView container) {
            this.container = container;
        }

        @Override
        public void onClick(View view) {
            container.setExpanded(!container.isExpanded());
            updateExpandIcon(view, container, container.isExpanded());
        }

        public void updateExpandIcon(View view, ExpandView container, boolean expanded) {
        }
    }
}
