package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.display.DisplayListener;

/** A container in which locations can be dragged onto each other; see {@link DisplayListener}. */
public class DragAndDropLayout extends FrameLayout {
    public DisplayListener dragAndDropEventListener;

    public DragAndDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAndDropEventListener(DisplayListener listener) {
        dragAndDropEventListener = listener;
    }
}
