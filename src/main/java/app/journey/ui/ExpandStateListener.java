/*
 * Keeps the host's perl drawer in step with an expand view: expanding registers each non-null perl
 * view with the drawer under its index, collapsing removes them again, and the drawer is refreshed
 * afterwards.
 */
package app.journey.ui;

import de.talnolor.ui.view.ExpandView;

import app.format.PerlLineDrawer;

public final class ExpandStateListener implements ExpandView.OnExpandStateChangeListener {

    public final PerlExpandController host;

    public ExpandStateListener(PerlExpandController host) {
        this.host = host;
    }

    @Override
    public final void onExpandChanged(ExpandView expandView, boolean isNowExpanded) {
        PerlExpandController self = this.host;
        // Ignores notifications that match the stored state; with no drawer it returns before
        // recording the new state, so a later notification with the same value is still treated as
        // a change.
        if (isNowExpanded != self.expanded) {
            if (self.perlDrawer == null) return;

            self.expanded = isNowExpanded;
            for (int i = self.perlViews.length; --i >= 0; ) {
                if (self.perlViews[i] != null) {
                    if (isNowExpanded) {
                        self.perlDrawer.addPerlView(self.perlViews[i], self.drawStyle, self.drawMode, i);
                    } else {
                        PerlLineDrawer drawer = self.perlDrawer;
                        if (drawer.views.remove(self.perlViews[i])) {
                            // Only a removal that actually happened marks the drawer stale.
                            drawer.upToDate = false;
                        }
                    }
                }
            }

            self.perlDrawer.refresh();
        }
    }
}
