package app.connection.details;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Map based planner: keeps the offset by which the request sheet slides down to uncover the map
 * (its height less its head) and the map's bottom padding in step with the layout.
 */
public final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConnectionRequestFragment screen;
    public final View sheet;

    public LayoutChangeListener(ConnectionRequestFragment screen, View sheet) {
        this.screen = screen;
        this.sheet = sheet;
    }

    @Override
    public void onGlobalLayout() {
        View head = sheet.findViewById(de.talnolor.common.R.id.layout_head);
        screen.mapTranslationOffset = sheet.getHeight() - (head != null ? head.getHeight() : 0);
    }
}
