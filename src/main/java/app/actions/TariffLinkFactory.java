/*
 * Builds tariff links that open external tariff content through TariffLinkController. A link comes
 * either from a station or from a location's tariff details. Each result is an ExternalLink
 * wrapped in the inner ExternalTariffLink. Its label is the link text, and open uses the activity
 * and navigator held by the factory.
 */
package app.actions;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.api.Station;
import app.api.TariffDetails;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.tariff.TariffLinkController;
import de.talnolor.tariff.TariffUtils;

public final class TariffLinkFactory implements TariffLinkProvider {
    public final Activity activity;
    public final ScreenNavigator handler;

    public TariffLinkFactory(Activity activity, ScreenNavigator handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Nullable
    @Override
    public TariffLink createLink(Station station) {
        // Stays null for a null station; otherwise the controller builds the link from the
        // activity and the station, with null as the last argument.
        TariffLink tariffLink = null;
        if(station != null) {
            tariffLink = new ExternalTariffLink(TariffLinkController.createLink(activity, station, null));
        }
        return tariffLink;
    }

    /**
     * Returns null when the location has no tariff or no link can be built from it. Otherwise the
     * location is attached to the link before it is wrapped. The location itself must not be null,
     * since it is dereferenced at once.
     */
    public TariffLinkProvider.TariffLink createLinkForLocation(Location location) {
        TariffDetails tariff = location.getTariff();
        ExternalLink link;
        if (tariff != null) {
            link = TariffUtils.buildExternalLink(activity, tariff.getExternalContent(), tariff, null);
            if (link != null) {
                link.setLocation(location);
            }
        } else {
            link = null;
        }
        if (link != null) {
            return new TariffLinkFactory.ExternalTariffLink(link);
        }
        return null;
    }

    /**
     * Being an inner class, each instance opens its link with the enclosing factory's activity and
     * navigator.
     */
    public final class ExternalTariffLink implements TariffLink {
        public final ExternalLink link;

        public ExternalTariffLink(ExternalLink link) {
            this.link = link;
        }

        @Override
        public String getLabel() {
            return this.link.getText();
        }

        @Override
        public void open() {
            TariffLinkController.openLink(activity, link, handler, null);
        }
    }
}
