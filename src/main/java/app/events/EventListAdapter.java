/*
 * Feeds a list of events to a custom list, creating one EventView per event on first request and
 * reusing it later through a map keyed by the event. An empty view with the no-event text is built
 * up front and returned by createView; observers elsewhere change its text and progress mode.
 */
package app.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.events.R;
import de.talnolor.events.EventView;
import de.talnolor.ui.view.EmptyAdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.StopInfo;
import app.journey.ui.CustomListAdapter;

/**
 * The type Event list adapter.
 */
public class EventListAdapter extends CustomListAdapter {
    /**
     * The Events.
     */
    public List<StopInfo> events;
    /**
     * The Event views.
     */
    public final Map<StopInfo, EventView> eventViews = new HashMap();
    public final Context context;
    /**
     * Shared with ErrorMessageObserver and ProgressObserver, which set its text and its progress
     * mode.
     */
    public final EmptyAdapterView emptyView;

    /**
     * Instantiates a new Event list adapter.
     *
     * @param context the context
     */
    public EventListAdapter(Context context) {
        this.context = context;
        this.emptyView = new EmptyAdapterView(context);
        this.emptyView.setText(new StringBuilder().append(context.getString(R.string.haf_no_event_found)).toString());
        this.emptyView.setProgressMode(false);
    }

    @Override
    public View createView(ViewGroup parent) {
        return this.emptyView;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        List events = this.events;
        StopInfo event = (StopInfo) events.get(position);
        // Views are cached by event, so two events that are equal under StopInfo's equals share
        // one view.
        if (this.eventViews.get(event) != null) {
            return (View) this.eventViews.get(event);
        } else {
            EventView view = new EventView(this.context);
            view.setEvent((StopInfo) this.events.get(position));
            this.eventViews.put(event, view);
            return view;
        }
    }

    @Override
    public int getCount() {
        List events = this.events;
        // A null event list counts as zero rows.
        return events == null ? 0 : events.size();
    }
}
