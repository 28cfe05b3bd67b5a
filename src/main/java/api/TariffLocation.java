package api;

/**
 * The older name of app.api.AttributeInfo, as the tariff code reads a location of a tariff
 * product: identifier = code, region = description. AttributeInfo extends it.
 */
public interface TariffLocation {
    int getType();
    String getCode();
    String getName();
    String getDescription();

    default String getIdentifier() {
        return getCode();
    }

    default String getRegion() {
        return getDescription();
    }
}
