package de.talnolor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.journey.ErrorMessages;

import de.talnolor.ui.view.perl.PerlView;

/**
 * The row of a change between two journeys: a dotted (walk) piece of the line.
 */
public class ChangeLineView extends LinearLayout {

    public final PerlView perlView;

    public ChangeLineView(Context context) {
        super(context);
        perlView = new PerlView(context, null);
        perlView.setLineStyle(ErrorMessages.walkLineStyle());
        perlView.setMarkerStyle(PerlView.MarkerStyle.SMALL);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(perlView, new LayoutParams(size, size));
    }
}
