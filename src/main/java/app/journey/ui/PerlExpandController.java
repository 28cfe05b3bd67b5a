package app.journey.ui;

import app.format.PerlLineDrawer;

import de.talnolor.ui.view.perl.PerlView;

/**
 * The perl views of the expandable part of a row (e.g. the stops of a journey): registered with
 * the line drawer while expanded (ExpandStateListener), taken out when collapsed.
 */
public class PerlExpandController {

    public PerlLineDrawer perlDrawer;
    public PerlView[] perlViews = new PerlView[0];
    public int drawStyle;
    public int drawMode;
    public boolean expanded;
}
