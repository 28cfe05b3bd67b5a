/*
 * Builds a two-line list row in code, a larger name above a detail line, and fills it from a
 * StopInfo event.
 */
package de.talnolor.events;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.StopInfo;

/**
 * One row of an event list: the event's name, its time and where it takes place.
 */
public class EventView extends LinearLayout {
    public StopInfo event;
    public final TextView nameView;
    public final TextView detailView;

    public EventView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 the padding is 24 px.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextSize(16);
        detailView = new TextView(context);
        addView(nameView);
        addView(detailView);
    }

    public void setEvent(StopInfo event) {
        this.event = event;
        nameView.setText(event.getName());
        String place = event.getLocation() != null ? event.getLocation().getName() : null;
        String time = event.getTime() != null ? event.getTime().formatHourMinute() : null;
        // Joins time and place with a comma when both exist, as in "18:30, Hall", else shows
        // whichever one is present; with neither, the detail text is null.
        detailView.setText(time != null && place != null ? time + ", " + place : time != null ? time : place);
    }
}
