/*
 * Implements Checkable with a plain flag: setChecked stores it, mirrors it in the view's activated
 * state and tells the listener. toggle goes through setChecked, so it notifies the same way. The
 * image and text setters look up their children by id and do nothing when a child is absent.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;

/**
 * A toggle button with an image and an optional text; checked shows activated.
 */
public class ComplexToggleButton extends LinearLayout implements Checkable {

    /** Told of each change of the checked state. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ComplexToggleButton button, boolean checked);
    }

    public boolean checked;
    public OnCheckedChangeListener listener;

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageDrawable(Drawable drawable) {
        ImageView image = findViewById(R.id.image_toggle_icon);
        if (image != null) {
            image.setImageDrawable(drawable);
        }
    }

    public void setText(CharSequence text) {
        TextView view = findViewById(R.id.text_toggle);
        if (view != null) {
            view.setText(text);
            // Only a null text hides the label; an empty string leaves it visible.
            view.setVisibility(text != null ? VISIBLE : GONE);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so the listener hears only real changes and setting
        // the same state twice calls it once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The checked state is shown through the activated state of this view.
        setActivated(checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
