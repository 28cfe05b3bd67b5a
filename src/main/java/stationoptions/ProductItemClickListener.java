/*
 * Toggles the tapped product button in the filter bar of the station board options.
 */
package stationoptions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.ui.view.CustomListView;

/**
 * A tap on a product button of the filter bar toggles it.
 */
public class ProductItemClickListener implements CustomListView.OnItemClickListener {

    public final StationTableOverviewOptions options;

    public ProductItemClickListener(StationTableOverviewOptions options) {
        this.options = options;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        ((ComplexToggleButton) view).toggle();
    }
}
