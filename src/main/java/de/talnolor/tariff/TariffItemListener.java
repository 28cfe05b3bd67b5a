package de.talnolor.tariff;

import android.app.Activity;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

import de.talnolor.app.Navigator;
import de.talnolor.data.ExternalLink;

/**
 * The actions of the tariffs of a connection: a tapped info box (TariffOverviewActions) opens its
 * link or its fare sets, a chosen ticket or info link opens with the connection attached.
 */
public class TariffItemListener extends TariffOverviewActions implements TariffEntryView.TariffClickListener {

    public TariffItemListener(Activity activity, Navigator navigator, Connection connection, JourneyRequest request) {
        super(activity, navigator, connection, request);
    }

    @Override
    public void onLinkSelected(ExternalLink link, String trackingEvent) {
        if (link == null) {
            return;
        }
        if (tariffSet != null) {
            link.setConnection(tariffSet, tariffSelection);
        }
        TariffLinks.openExternalLink(activity, link, appConfig, trackingEvent);
    }
}
