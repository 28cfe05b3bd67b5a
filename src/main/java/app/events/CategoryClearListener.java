package app.events;

import android.view.View;

/**
 * The type Category clear listener.
 */
public final class CategoryClearListener implements View.OnClickListener {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Category clear listener.
     *
     * @param fragment the event fragment
     */
    public CategoryClearListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Always hides the filter panel, whatever its state, and tracks nothing.
        EventFragment.setFilterVisible(this.fragment, false);
    }
}
