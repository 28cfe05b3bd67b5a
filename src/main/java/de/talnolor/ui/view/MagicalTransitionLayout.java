/*
 * Shows one child chosen by a 1-based number: child number minus one becomes visible and every
 * other child is hidden. A number outside one to the child count hides them all.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children: layout 1 is the first child, layout 2 the second.
 */
public class MagicalTransitionLayout extends FrameLayout {

    public int currentLayout = 1;

    public MagicalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentLayout(int layout) {
        currentLayout = layout;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == layout - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the number again once the inflated children exist.
        setCurrentLayout(currentLayout);
    }
}
