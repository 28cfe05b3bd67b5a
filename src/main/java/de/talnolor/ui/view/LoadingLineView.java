package de.talnolor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.ui.view.perl.PerlView;

/**
 * A row shown while the rows of a section load: the line and a progress.
 */
public class LoadingLineView extends LinearLayout {

    public final PerlView perlView;

    public LoadingLineView(Context context) {
        super(context);
        perlView = new PerlView(context, null);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        addView(perlView, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        addView(new ProgressBar(context));
    }
}
