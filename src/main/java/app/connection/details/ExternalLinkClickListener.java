/*
 * Click listener that opens a tariff link on a connection details screen; the link and a mode
 * value are fixed at construction.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public ExternalLinkClickListener(ConnectionDetailsScreen connectionDetailsScreen, ExternalLink externalLink, int mode) {
        this.mode = mode;
        this.screen = connectionDetailsScreen;
        this.link = externalLink;
    }

    @Override
    public final void onClick(View view) {
        // Every mode, whether 0, 1 or any other value, calls openTariffLink with the same link, so
        // the mode does not change the outcome.
        switch (this.mode) {
            case 0: {
                this.screen.openTariffLink(this.link);
                return;
            }
            case 1: {
                this.screen.openTariffLink(this.link);
                return;
            }
            default: {
                this.screen.openTariffLink(this.link);
            }
        }
    }
}
