/*
 * LiveData observer that, for each emitted ExternalLink, replaces a button's click listener with
 * an ExternalLinkClickListener for that link on the given details screen.
 */
package app.connection.details;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.data.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class LinkButtonObserver implements Observer {
    public final int mode;
    public final ConnectionDetailsScreen screen;
    public final Button button;

    public LinkButtonObserver(ConnectionDetailsScreen connectionDetailsScreen, Button button, int mode) {
        this.mode = mode;
        this.screen = connectionDetailsScreen;
        this.button = button;
    }

    @Override
    public final void onChanged(Object object) {
        // The observer mode maps in reverse to the listener mode: 0 gives 2, 1 gives 1, and any
        // other value gives 0. Since ExternalLinkClickListener calls openTariffLink in every mode,
        // the button opens the latest emitted link either way. Each value must be an ExternalLink
        // or the cast throws; a null value passes the cast and reaches the listener as null.
        switch (this.mode) {
            case 0: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                Button button = this.button;
                ExternalLink externalLink = (ExternalLink) object;
                button.setOnClickListener(new ExternalLinkClickListener(connectionDetailsScreen, externalLink, 2));
                return;
            }
            case 1: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                Button button = this.button;
                ExternalLink externalLink = (ExternalLink) object;
                button.setOnClickListener(new ExternalLinkClickListener(connectionDetailsScreen, externalLink, 1));
                return;
            }
            default: {
                ConnectionDetailsScreen connectionDetailsScreen = this.screen;
                Button button = this.button;
                ExternalLink externalLink = (ExternalLink) object;
                button.setOnClickListener(new ExternalLinkClickListener(connectionDetailsScreen, externalLink, 0));
            }
        }
    }
}
