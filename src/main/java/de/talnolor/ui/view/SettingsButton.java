package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

/**
 * One row of the settings screen: its title (android:text), a description and an optional on/off
 * status, with a divider below.
 */
public class SettingsButton extends LinearLayout {

    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView statusView;

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.haf_view_settings_button, this, true);
        titleView = findViewById(R.id.text_settings_title);
        descriptionView = findViewById(R.id.text_settings_description);
        statusView = findViewById(R.id.text_settings_status);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
    }

    /** An empty or null description hides its line. */
    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
        descriptionView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }

    /** A status text of 0 hides the status; checked rows show it activated. */
    public void setStatus(int statusResId, boolean checked) {
        if (statusResId == 0) {
            statusView.setVisibility(GONE);
            return;
        }
        statusView.setText(statusResId);
        statusView.setActivated(checked);
        statusView.setVisibility(VISIBLE);
    }
}
