package app.flyout;

import android.view.View;

/**
 * One entry of a map flyout: the view it shows and its type.
 */
public abstract class SourceItem {
    public final View view;

    public SourceItem(View view) {
        this.view = view;
    }

    public abstract String getType();
}
