package app.journey.ui;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.CustomListView;

public abstract class CustomListAdapter {

    public CustomListView.DataObserver listener;

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);

    public abstract View createView(ViewGroup parent);


    /**
     * Does nothing without an observer; any observer other than a ListDataObserver fails the cast.
     */
    public final void refresh() {
        if (listener != null) {
            CustomListView view = ((CustomListView.ListDataObserver) listener).outerView;
            view.refreshViews();
        }
    }

    /** The same as getCount() (the row views call it so). */
    public int getItemCount() {
        return getCount();
    }

    /** The same as getCount() (the tariff adapters call it so). */
    public int getEntryCount() {
        return getCount();
    }
}
