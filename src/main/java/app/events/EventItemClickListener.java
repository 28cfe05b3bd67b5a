package app.events;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

import androidx.fragment.app.FragmentActivity;

/**
 * The type Event item click listener.
 */
public final class EventItemClickListener implements CustomListView.OnItemClickListener {
    /**
     * The Fragment.
     */
    public final EventFragment fragment;

    /**
     * Instantiates a new Event item click listener.
     *
     * @param fragment the event fragment
     */
    public EventItemClickListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ViewGroup parent, View view, int position) {
        FragmentActivity activity = this.fragment.requireActivity();
        EventFragment fragment = this.fragment;
        int defaultPosition = EventFragment.DEFAULT_POSITION;
        // Rows that are not EventViews are ignored by openEventDetails.
        EventDetailFragment.openEventDetails(activity, fragment.getNavigation(), view);
    }
}
