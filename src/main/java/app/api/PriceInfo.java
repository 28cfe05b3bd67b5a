package app.api;

/**
 * A price given as an integer amount with a precision, plus currency and formatted text.
 */
public interface PriceInfo {

    String getCurrency();
    String getFormatted();
    int getAmount();
    int getPrecision();
    String getLabel();

    // Older names of the members above, as the tariff code (TariffUtils) calls them.
    default String getPrefix() { return getFormatted(); }
    default String getSuffix() { return getLabel(); }
    default int getUpperBound() { return getPrecision(); }
}
