package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.common.R;

/**
 * The search button of a request screen; with offline search it has a second part that searches
 * the offline timetable.
 */
public class OnlineOfflineSearchButton extends LinearLayout {

    /** Told which part was pressed: online true for the network search. */
    public interface OnSearchListener {
        void onSearch(View view, boolean online);
    }

    public OnSearchListener listener;

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
        View online = findViewById(R.id.button_search_online);
        View offline = findViewById(R.id.button_search_offline);
        if (online != null) {
            online.setOnClickListener(v -> this.listener.onSearch(v, true));
        }
        if (offline != null) {
            offline.setOnClickListener(v -> this.listener.onSearch(v, false));
        }
    }

    /** Shows or hides the offline part. */
    public void setOfflineVisible(boolean visible) {
        View offline = findViewById(R.id.button_search_offline);
        if (offline != null) {
            offline.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
