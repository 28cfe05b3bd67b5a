package stationoptions;

import app.location.stationtable.StationTableOptionsHolder;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

import selection.SelectionChangedListener;

/**
 * Hands the products selected in the filter bar of the options on: to the options' listener and,
 * like the other option listeners, to the options source of the callback.
 */
public class ProductSelectionListener implements SelectionChangedListener {

    public final StationTableOverviewOptions options;

    public ProductSelectionListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onSelectionChanged(int selectedMask) {
        if (options.selectionChangedListener != null) {
            options.selectionChangedListener.onSelectionChanged(selectedMask);
        }
        if (options.callback != null) {
            ((StationTableOptionsHolder) options.callback).options.productFilter.setValue(selectedMask);
        }
    }
}
