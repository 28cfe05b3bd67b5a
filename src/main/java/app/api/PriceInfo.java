package app.api;

/**
 * A price given as an integer amount with an upper bound, plus currency, prefix and suffix.
 */
public interface PriceInfo {

    String getCurrency();
    String getPrefix();
    int getAmount();
    int getUpperBound();
    String getSuffix();
}
