/*
 * Holds a price as Integer amount and upperBound plus currency, prefix and suffix strings; no
 * constructor or setter assigns them, so outside reflection all stay null.
 */
package de.talnolor.hci.model;

public class HCITariffPrice {
    private Integer amount;
    private String currency;
    private String prefix;
    private String suffix;
    private Integer upperBound;

    public Integer getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public Integer getUpperBound() {
        return upperBound;
    }
}
