/*
 * Fills one list row per journey in the given list, using the alternative-journey item layout.
 * Each row shows the short name of the journey icon, an arrow and direction text for the
 * destination, and a bottom divider. The item count is simply the list size.
 */
package app.navigate;

import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Journey;

import java.util.List;

import app.adapter.LayoutItemAdapter;
import app.format.ViewUtils;

public class AlternativesJourneysAdapter extends LayoutItemAdapter {

    public final List<Journey> journeys;

    public AlternativesJourneysAdapter(List<Journey> journeys) {
        super(R.layout.haf_view_alternative_journey_item);

        this.journeys = journeys;
    }

    @Override
    public void bind(View view, int position) {
        Journey journey = journeys.get(position);
        // True only for the final row, e.g. position 2 of 3 items, so that row's bottom divider is
        // hidden.
        boolean isLast = position >= getItemCount() - 1;

        TextView lineNameView = view.findViewById(de.talnolor.common.R.id.text_line_name);
        String lineName = journey.getIcon().getShortName();
        if (lineNameView != null) {
            lineNameView.setText(lineName);
        }

        View arrowView = view.findViewById(de.talnolor.common.R.id.text_arrow);
        // The arrow is shown only when the journey has a destination.
        ViewUtils.setVisible(arrowView, journey.getDestination() != null);

        TextView directionView = view.findViewById(de.talnolor.common.R.id.text_direction);
        ViewUtils.setDirectionText(directionView, journey.getDestination());

        View dividerView = view.findViewById(R.id.divider_bottom);
        ViewUtils.setVisible(dividerView, !isLast);
    }

    @Override
    public int getItemCount() {
        return journeys.size();
    }
}
