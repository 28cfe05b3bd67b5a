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

}
