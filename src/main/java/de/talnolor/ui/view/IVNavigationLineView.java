package de.talnolor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.IndividualSection;
import app.api.Section;

import de.talnolor.ui.view.perl.PerlView;

/**
 * A row of a walk's route directions: the line and the direction text of one route element.
 */
public class IVNavigationLineView extends LinearLayout {

    public final PerlView perlView;
    public final TextView textView;
    public boolean showBottomDivider;

    public IVNavigationLineView(Context context) {
        super(context);
        perlView = new PerlView(context, null);
        textView = new TextView(context);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(perlView, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        addView(textView);
    }

    public void setShowBottomDivider(boolean visible) {
        showBottomDivider = visible;
    }

    /** Shows the element of the walk; the tracking name names the row kind. */
    public void setNavigationElement(IndividualSection section, Section element, String trackingName, int color) {
        perlView.setColor(color);
        perlView.setLineStyle(section.getDetailStyle() != null && section.getDetailStyle().getLineStyle() != null
                ? section.getDetailStyle().getLineStyle() : de.talnolor.data.TalnolorDataTypes.LineStyle.DOTTED);
        String direction = element.getDirection();
        textView.setText(direction != null ? element.getName() + " " + direction : element.getName());
        setContentDescription(textView.getText());
    }
}
