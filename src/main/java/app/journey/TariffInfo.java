/*
 * Holds the offer details built from an HCI tariff fare or ticket. Both constructors copy the
 * name, description, details and price, the price converted through TariffPrice.of, and resolve
 * the external content through ExternalContent.create. The getters return these stored fields,
 * except getLabel, which returns null.
 */
package app.journey;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffTicket;

import java.util.List;
import java.util.Map;

import app.api.OfferDetails;
import app.api.PriceInfo;
import app.api.Station;

/**
 * Built from either a fare or a ticket. Instances built from a ticket always have null buttonText
 * and extras, so getBuyLabel() and getHeaders() return null for them.
 */
public final class TariffInfo implements OfferDetails {
    public final String description;
    public final PriceInfo price;
    public final Station content;
    public final Map<String, List<String>> extras;
    public final boolean subscribable;
    public final String buttonText;
    public final String name;
    public final String details;

    public TariffInfo(HCITariffFare fare, HCICommon common, boolean subscribable, Map<String, ? extends List<String>> extras) {
        name = fare.getName();
        description = fare.getDesc();
        details = fare.getDtl();
        price = TariffPrice.of(fare.getPrice());
        // Null when the fare has no external content or that content has no main content item.
        content = ExternalContent.create(fare.getExtCont(), common);
        buttonText = fare.getButtonText();
        // The unchecked cast stores the caller's own map, so later changes to it show through
        // getHeaders.
        this.extras = (Map<String, List<String>>) extras;
        this.subscribable = subscribable;
    }

    public TariffInfo(HCITariffTicket fare, HCICommon common, boolean subscribable, Map extras, int version) {
        name = fare.getName();
        description = fare.getDesc();
        details = fare.getDtl();
        price = TariffPrice.of(fare.getPrice());
        content = ExternalContent.create(fare.getExtCont(), common);
        buttonText = null;
        this.extras = null;
        this.subscribable = subscribable;
    }

    @Override
    public String getBuyLabel() {
        // The buy label is the button text, so it is null for ticket-built instances.
        return buttonText;
    }

    @Override
    public Station getExternalContent() {
        return content;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean isFree() {
        // Returns the subscribable flag passed to the constructor.
        return subscribable;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PriceInfo getPrice() {
        return price;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return extras;
    }
}
