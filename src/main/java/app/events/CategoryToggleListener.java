package app.events;

import android.view.View;

import de.talnolor.tracking.Webbug;

/**
 * The type Category toggle listener.
 */
public final class CategoryToggleListener implements View.OnClickListener {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Category toggle listener.
     *
     * @param fragment the event fragment
     */
    public CategoryToggleListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Tracked before the filter panel's visibility is flipped.
        Webbug.trackEvent("events-categorypicker-pressed");
        // Toggles visibility from the fragment's current filterVisible flag.
        EventFragment.setFilterVisible(this.fragment, !this.fragment.filterVisible);
    }
}
