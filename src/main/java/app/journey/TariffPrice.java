/*
 * Copies an HCI tariff price into an unmodifiable PriceInfo. The amount and upper bound are
 * optional integers and read as -1 when they are absent.
 */
package app.journey;

import de.talnolor.hci.model.HCITariffPrice;

import app.api.PriceInfo;

/**
 * Default implementation of the {@code PriceInfo} API based on
 * {@link HCITariffPrice}.
 * 
 */
public class TariffPrice implements PriceInfo {
    public final Integer amount;
    public final String prefix;
    public final String suffix;
    public final String currency;
    public final Integer upperBound;

    public TariffPrice(HCITariffPrice price) {
        amount = price.getAmount();
        prefix = price.getPrefix();
        suffix = price.getSuffix();
        currency = price.getCurrency();
        upperBound = price.getUpperBound();
    }

    /**
     * A null price gives null instead of a price object, so callers must check the result.
     */
    public static PriceInfo of(HCITariffPrice price) {
        if (price != null) {
            return new TariffPrice(price);
        }
        else {
            return null;
        }
    }

    @Override
    public int getAmount() {
        // Unboxes the amount; when it is null the method returns -1.
        return amount != null ? amount : -1;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public int getUpperBound() {
        // Uses the same rule as getAmount: a null upper bound gives -1.
        return upperBound != null ? upperBound : -1;
    }

}
