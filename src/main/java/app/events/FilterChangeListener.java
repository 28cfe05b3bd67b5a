/*
 * Handles a radio group check change for one of two targets chosen by the constructor. For an
 * event filter bar it records and reports the selected event group; for a line filter screen it
 * sets whether the chosen lines are included or excluded.
 */
package app.events;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.events.R;
import de.talnolor.events.EventFilterBar;

import java.util.Objects;

import app.screens.LineFilterScreen;

/**
 * The type Filter change listener.
 */
public final class FilterChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 means the target is an EventFilterBar and 1 a LineFilterScreen; onCheckedChanged treats
     * any value other than 0 as the line filter case.
     */
    public final int kind;
    /**
     * The Target.
     */
    public final Object target;

    /**
     * Instantiates a new Filter change listener.
     *
     * @param screen the line filter screen
     */
    public FilterChangeListener(LineFilterScreen screen) {
        this.kind = 1;
        this.target = screen;
    }

    /**
     * Instantiates a new Filter change listener.
     *
     * @param filterBar the event filter bar
     */
    public FilterChangeListener(EventFilterBar filterBar) {
        this.kind = 0;
        this.target = filterBar;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0:
                EventFilterBar filterBar = (EventFilterBar) this.target;
                int defaultState = EventFilterBar.DEFAULT_STATE;
                Objects.requireNonNull(filterBar);

                RadioButton button = (RadioButton) group.findViewById(checkedId);
                // A button without a group id tag yields a null selectedTag, which
                // ErrorMessageObserver reads as no active category filter.
                Object tag = button.getTag(R.id.tag_event_group_id);
                filterBar.tracker.track(button.getText().toString());
                String groupId;
                if (tag == null) {
                    groupId = null;
                } else {
                    groupId = tag.toString();
                }

                // selectedTag is stored before the listener runs, so a listener that reads the
                // filter bar sees the new group.
                filterBar.selectedTag = groupId;
                EventFilterBar.GroupListener listener = filterBar.listener;
                if (listener != null) {
                    listener.onGroupChanged(groupId);
                }
                break;
            // Any checked id other than the include button, the exclude button among them, sets
            // the include flag to false.
            default:
                ((LineFilterScreen) this.target).request.journeyFilterLinesInclude = checkedId == de.talnolor.common.R.id.line_filter_include;
        }

    }
}
