package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical view with a collapsed and an expanded state (ExpandView switches it).
 */
public class ExpandableView extends LinearLayout {

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the collapsed or the expanded state; subclasses show their extra parts. */
    public void setExpanded(boolean expanded) {
    }
}
