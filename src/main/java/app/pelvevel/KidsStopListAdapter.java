/*
 * Supplies the stop list shown when a ride item is expanded. The constructor turns each stop of
 * the journey into a StopItem that records its name, whether it is first or last, and the line
 * color. bind then draws the name and the perl line for one position. A list position always
 * equals the stop's index in the journey.
 */
package app.pelvevel;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.ui.view.perl.PerlView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.LayoutItemAdapter;

import app.api.ExtendedJourney;

import colors.ColorSource;

public class KidsStopListAdapter extends LayoutItemAdapter {
    public final List<StopItem> stops;

    public KidsStopListAdapter(ColorSource colorSource, ExtendedJourney rideJourney) {
        super(R.layout.haf_view_stop_line_simple);
        List<StopItem> stops = new ArrayList<>(rideJourney.getLegCount());
        for (int i = 0; i < rideJourney.getLegCount(); i++) {
            // For a journey with 3 stops, index 0 is marked first and index 2 is marked last. A
            // single-stop journey marks its only item as both first and last.
            StopItem stop = new StopItem(rideJourney.getStop(i).getLocation().getName(), i == 0, i == rideJourney.getLegCount() - 1, colorSource.color);
            stops.add(stop);
        }
        this.stops = stops;
    }

    @Override
    public void bind(View view, int position) {
        StopItem element = stops.get(position);
        // Each view is looked up by id and skipped if the layout lacks it, so a layout without a
        // perl view still gets its stop name bound.
        TextView stopName = view.findViewById(de.talnolor.common.R.id.text_stop_name);
        if (stopName != null) {
            stopName.setText(element.name);
            stopName.setTypeface(null, element.isLast ? Typeface.BOLD : Typeface.NORMAL);
        }
        PerlView perlView = view.findViewById(R.id.perl);
        if (perlView != null) {
            perlView.setColor(element.color);
            // The first stop has no line above it and the last has no line below it, so the line
            // runs only between the end markers. For 3 stops, the middle one gets a solid line on
            // both sides and a small marker, while the last gets a big marker and a bold name.
            perlView.setUpperLineStyle(element.isFirst ? TalnolorDataTypes.LineStyle.NONE: TalnolorDataTypes.LineStyle.SOLID);
            perlView.setLowerLineStyle(element.isLast ? TalnolorDataTypes.LineStyle.NONE: TalnolorDataTypes.LineStyle.SOLID);
            perlView.setMarkerStyle(element.isLast ? PerlView.MarkerStyle.BIG: PerlView.MarkerStyle.SMALL);
        }
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }
}
