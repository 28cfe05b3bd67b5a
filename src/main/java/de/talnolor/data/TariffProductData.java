/*
 * Read-only description of a tariff product: identifiers for product, owner, tariff level, comfort
 * level and customer type, price, currency and quantity, start, via and destination locations,
 * tariff zones, validity start, a flat-fare flag and its required ticketing library.
 */
package de.talnolor.data;

import java.util.Date;
import java.util.List;

import app.api.AttributeInfo;

public interface TariffProductData {
    String getComfortLevelIdentifier();
    String getCurrency();
    String getCustomerTypeIdentifier();
    AttributeInfo getDestinationLocation();
    String getPath();
    int getPrice();
    String getProductIdentifier();
    String getProductOwnerIdentifier();
    int getQuantity();
    String getReconstructionKey();
    AttributeInfo getStartLocation();
    String getTariffLevelIdentifier();
    List<String> getTariffZoneIdentifiers();
    Date getValidityBegin();
    AttributeInfo getViaLocation();
    boolean isFlatFare();
    TalnolorDataTypes.TicketingLibraryType requiredLibrary();
}
