package utils;

import android.content.Context;

import app.screen.NavigationHost;

import de.talnolor.tariff.TariffOverviewFragment;

/**
 * Opens the tariff overview in the navigation of the Activity.
 */
public final class TariffLinkHandler {

    private TariffLinkHandler() {
    }

    public static void openTariffs(Context context) {
        if (context instanceof NavigationHost) {
            ((NavigationHost) context).getNavigation().showScreen(new TariffOverviewFragment(), 7);
        }
    }
}
