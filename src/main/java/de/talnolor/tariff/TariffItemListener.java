package de.talnolor.tariff;

import android.app.Activity;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

import de.talnolor.app.Navigator;

import utils.TariffLinkHandler;

/**
 * A tap on a tariff entry of a connection: the tariff overview opens.
 */
public class TariffItemListener {

    public final Activity activity;
    public final Navigator navigator;
    public final Connection connection;
    public final JourneyRequest request;

    public TariffItemListener(Activity activity, Navigator navigator, Connection connection, JourneyRequest request) {
        this.activity = activity;
        this.navigator = navigator;
        this.connection = connection;
        this.request = request;
    }

    public void onTariffClicked(Object tariff) {
        TariffLinkHandler.openTariffs(activity);
    }
}
