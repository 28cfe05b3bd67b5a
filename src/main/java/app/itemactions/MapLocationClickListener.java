/*
 * Answers a take-me-there action by showing the item's location on the map controller it holds.
 * The field is public and not final, so it can be replaced after construction.
 */
package app.itemactions;

import android.view.View;

import app.map.MapController;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

public class MapLocationClickListener implements TakeMeThereView.TakeMeThereListener {

    public MapController mapView;

    public MapLocationClickListener(MapController mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onTakeMeThere(View view, TakeMeThereItem takeMeThereItem) {
        mapView.showLocation(takeMeThereItem.getLocation(), 10000);
    }
}
