/*
 * Sets up a bold TextView with density-scaled padding.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The caption line of a home module.
 */
public class HomeModuleCaptionView extends TextView {

    public HomeModuleCaptionView(Context context) {
        super(context);
        // Scales 12 dp to pixels and rounds, so density 2.0 gives 24 px on three sides and 12 px
        // below.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
