package app.actions;

import androidx.annotation.Nullable;

import app.api.Station;

/**
 * Interface for creating tariff links.
 */
public interface TariffLinkProvider {

    /**
     * A link with a display label that can be opened.
     */
    interface TariffLink {
        String getLabel();
        void open();
    }

    /**
     * Gets the tariff link for the specified station.
     * @param station The station to build the link for
     * @return Returns the providers tariff link that matches the given station or {@code null}.
     */
    @Nullable
    TariffLink createLink(Station station);
}
