/*
 * Rebuilds the history rows from SharedStore each time the view attaches to a window, inflating
 * one LocationView per stored location and wiring its tap to LocationInfoClickListener through the
 * environment's navigator.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.config.AppEnvironment;
import app.config.SearchHandler;
import app.favorites.SharedStore;
import app.favorites.StoreResult;
import app.home.LocationHistoryItem;
import app.itemactions.LocationInfoClickListener;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

/**
 * The one-field search module of the home screen: the locations searched before (the location
 * history), one row each, read each time the module is shown; a tapped row opens its location.
 */
public class HomeModuleOneFieldSearchView extends HomeModuleView {

    /**
     * Read only when a row is tapped, so it must be set before any tap, not before attaching.
     */
    public AppEnvironment environment;
    public SearchHandler searchHandler;
    public final LinearLayout historyList;

    public HomeModuleOneFieldSearchView(Context context) {
        super(context);
        historyList = new LinearLayout(context);
        historyList.setOrientation(VERTICAL);
        addView(historyList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showHistory();
    }

    public void showHistory() {
        // Clearing first keeps rows from doubling when the view is attached again.
        historyList.removeAllViews();
        for (final StoreResult<Location> entry : SharedStore.locations().getAll()) {
            // Inflating without attaching lets the parent's layout params apply while addView
            // below adds the row once; the layout's root must be a LocationView for the cast.
            LocationView row = (LocationView) LayoutInflater.from(getContext()).inflate(R.layout.haf_nearby_location_item, historyList, false);
            row.setViewModel(new LocationHistoryItem(getContext(), entry));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LocationInfoClickListener(environment.getNavigator()).onItemClick(v, entry);
                }
            });
            historyList.addView(row);
        }
    }
}
