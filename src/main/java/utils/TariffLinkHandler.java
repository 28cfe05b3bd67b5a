package utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseScreen;
import app.screen.NavigationHost;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tariff.TariffOverviewFragment;
import de.talnolor.tariff.TariffViewModel;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * Opens the tariff overview in the navigation of the Activity. When the current screen shows a
 * connection (the details screen), that connection goes into the overview's view model.
 */
public final class TariffLinkHandler {

    private TariffLinkHandler() {
    }

    public static void openTariffs(Context context) {
        if (context instanceof NavigationHost) {
            ScreenNavigation navigation = ((NavigationHost) context).getNavigation();
            BaseScreen current = navigation.getCurrentScreen(false);
            if (current instanceof ConnectionDetailsScreen && context instanceof FragmentActivity) {
                ConnectionDetailsScreen details = (ConnectionDetailsScreen) current;
                new ViewModelProvider((FragmentActivity) context).get(TariffViewModel.class)
                        .setConnection(context, details.connection, details.connectionContext);
            }
            navigation.showScreen(new TariffOverviewFragment(), 7);
        }
    }
}
