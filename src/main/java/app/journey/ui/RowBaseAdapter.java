/*
 * List adapter base whose subclasses build each row view and report whether rows are enabled.
 */
package app.journey.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class RowBaseAdapter extends BaseAdapter {
    public abstract View getRowView(View view, ViewGroup viewGroup);

    public abstract boolean isEnabledRow();
}
