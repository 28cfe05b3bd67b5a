package app.events;

import android.view.View;

import de.talnolor.android.events.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

import app.base.BaseScreen;

/**
 * The type Event details click listener.
 */
public final class EventDetailsClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The Fragment.
     */
    public final EventDetailFragment fragment;

    /**
     * Instantiates a new Event details click listener.
     *
     * @param fragment the event detail fragment
     * @param action   0 plans a trip to the event, any other value opens the detail map
     */
    public EventDetailsClickListener(EventDetailFragment fragment, int action) {
        // Action 0 plans a trip to the event; any other value opens the detail map.
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventDetailFragment fragment;
        switch (this.action) {
            case 0:
                fragment = this.fragment;
                int defaultId = EventDetailFragment.DEFAULT_ID;
                Objects.requireNonNull(fragment);
                // Tracking happens before the action, so it is logged even if planning throws.
                Webbug.trackEvent("events-plantrip-pressed");
                fragment.planTrip();
                break;
            default:
                fragment = this.fragment;
                int mapDefaultId = EventDetailFragment.DEFAULT_ID;
                Objects.requireNonNull(fragment);
                Webbug.trackEvent("events-detailmap-pressed");
                // newInstance builds the map with detail-scope arguments rather than the overview.
                BaseScreen mapScreen = EventMapScreen.newInstance(fragment.requireContext());
                mapScreen.setTitle(R.string.haf_title_event_details_map);
                ((ScreenNavigation) fragment.getNavigation()).pushScreen(mapScreen, 7);
                // The screen view is tracked only after the map screen is pushed.
                Webbug.trackScreen(fragment.requireActivity(), "events-detailmap");
        }

    }
}
