package de.talnolor.events;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.events.FilterChangeListener;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;

import java.util.Collection;

/**
 * The event category picker: "all" and one choice per event group. The chosen group id is
 * selectedTag (null for all); listener hears of changes.
 */
public class EventFilterBar extends LinearLayout {
    public static final int DEFAULT_STATE = 0;

    public final RadioGroup group;
    public final View clearButton;
    public String selectedTag;
    public GroupListener listener;
    public final Tracker tracker = label -> Webbug.trackEvent("events-category-selected", new Webbug.KeyValue("category", label));

    public EventFilterBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        group = new RadioGroup(context);
        addView(group);
        android.widget.Button clear = new android.widget.Button(context);
        clear.setId(R.id.button_events_filter_close);
        clear.setText(R.string.haf_close);
        clearButton = clear;
        addView(clear);
        setEventGroups(null);
    }

    /**
     * One choice per group id, after "all"; the choice of selectedTag stays checked. Groups without
     * it (a day without events too) check "all" and clear selectedTag (the listener hears of it);
     * null (no result yet) keeps it.
     */
    public void setEventGroups(Collection<?> groups) {
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        RadioButton all = new RadioButton(getContext());
        all.setId(View.generateViewId());
        all.setText(R.string.haf_events_all_categories);
        group.addView(all);
        int checked = all.getId();
        if (groups != null) {
            for (Object id : groups) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setText(String.valueOf(id));
                button.setTag(R.id.tag_event_group_id, id);
                group.addView(button);
                if (id.toString().equals(selectedTag)) {
                    checked = button.getId();
                }
            }
        }
        group.check(checked);
        group.setOnCheckedChangeListener(new FilterChangeListener(this));
        if (checked == all.getId() && selectedTag != null && groups != null) {
            // the chosen group has none of these events: all of them show, as checked
            selectedTag = null;
            if (listener != null) {
                listener.onGroupChanged(null);
            }
        }
    }

    public interface GroupListener {
        void onGroupChanged(String groupId);
    }

    public interface Tracker {
        void track(String label);
    }
}
