/*
 * Read-only view of an attribute's code, name, description and numeric type.
 */
package app.api;

public interface AttributeInfo extends api.TariffLocation {

    String getCode();
    String getDescription();
    String getName();
    int getType();

}
