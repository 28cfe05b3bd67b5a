/*
 * Fills a row from a StationCandidate: setViewModel stores the model, and refresh writes the icon,
 * name, description and distance into child views found by ID, then enables or disables the whole
 * row. Each child is optional, so a layout that leaves one out still works.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.TextFormat;
import app.format.ViewUtils;
import app.station.StationCandidate;

import de.talnolor.common.R;
import de.talnolor.utils.GeoUtils;

/**
 * A row of a location list: icon, name, description and the distance from the view model's origin.
 */
public class LocationView extends LinearLayout {

    public StationCandidate viewModel;

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewModel(StationCandidate viewModel) {
        this.viewModel = viewModel;
        refresh();
    }

    public void refresh() {
        // Without a model or its location nothing is written, and the row keeps its earlier
        // contents.
        if (viewModel == null || viewModel.location == null) {
            return;
        }
        ImageView icon = findViewById(R.id.image_location_icon);
        if (icon != null) {
            icon.setImageDrawable(viewModel.getIcon());
            ViewUtils.setVisible(icon, viewModel.getIcon() != null);
        }
        TextView name = findViewById(R.id.text_location_name);
        if (name != null) {
            name.setText(viewModel.location.getName());
        }
        TextView description = findViewById(R.id.text_location_description);
        if (description != null) {
            CharSequence text = viewModel.getDescription();
            ViewUtils.setTextAndVisibility(description, text, !TextUtils.isEmpty(text));
        }
        TextView distance = findViewById(R.id.text_location_distance);
        if (distance != null) {
            // A distance needs both ends. Without the origin or the location's point, the text is
            // cleared and the field hidden.
            boolean known = viewModel.origin != null && viewModel.location.getPoint() != null;
            ViewUtils.setTextAndVisibility(distance, known
                    ? TextFormat.formatDistance(getContext(), GeoUtils.distance(viewModel.origin, viewModel.location.getPoint())) : null, known);
        }
        // Runs after the children are filled, so the row's enabled state follows the model on
        // every refresh.
        setEnabled(viewModel.isEnabled());
    }
}
