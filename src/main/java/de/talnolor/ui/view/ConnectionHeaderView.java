package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header naming the first and the last stop and a description (e.g. the date); subclasses say
 * where these come from, refresh() shows them.
 */
public abstract class ConnectionHeaderView extends LinearLayout {

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract String getFirstStopName();

    public abstract String getLastStopName();

    public abstract String getDescription();

    public void refresh() {
        setText(de.talnolor.common.R.id.text_header_start, getFirstStopName());
        setText(de.talnolor.common.R.id.text_header_target, getLastStopName());
        setText(de.talnolor.common.R.id.text_header_description, getDescription());
    }

    private void setText(int id, String text) {
        TextView view = findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
