/*
 * Holds the expanded flag of a sheet, its indicator image and its drag handles. setExpanded stores
 * the flag and turns the indicator to match. The sheet starts expanded.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A sheet that is dragged up and down by its handles; its indicator shows the expanded state. */
public class DragableLinearLayout extends LinearLayout {
    public ImageView expandIndicator;
    /**
     * setMoveHandles replaces this list with the caller's list, so later changes to it are seen
     * here.
     */
    public List<View> moveHandles = new ArrayList<>();
    public boolean expanded = true;

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandIndicator(ImageView indicator) {
        expandIndicator = indicator;
    }

    public void setMoveHandles(List<View> handles) {
        moveHandles = handles;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expandIndicator != null) {
            // 0 degrees when expanded and 180 when collapsed, which flips the indicator image.
            expandIndicator.setRotation(expanded ? 0 : 180);
        }
    }
}
