/*
 * Wraps a JSON tariff product as TariffProductData, reading each field from the tree on demand.
 * Plain strings, flags and numbers go through JsonUtils helpers, and nested locations are wrapped
 * in JsonLocationRef. The library type, validity start and zone list are converted directly from
 * raw elements.
 */
package app.journey.json;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TariffProductData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.AttributeInfo;

import app.journey.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonTariffProductData implements TariffProductData {
    public final JsonObject json;

    public JsonTariffProductData(final JsonObject json) {
        super();
        this.json = json;
    }

    @Override
    public String getPath() {
        return JsonUtils.getStringProperty(json, "path");
    }

    @Override
    public String getCurrency() {
        return JsonUtils.getStringProperty(json, "currency");
    }

    @Override
    public AttributeInfo getDestinationLocation() {
        final JsonObject location = json.getAsJsonObject("destinationLocation");
        // A missing location gives null rather than an empty reference; the start and via
        // locations follow the same rule.
        return location != null ? new JsonLocationRef(location) : null;
    }

    @Override
    public String getProductIdentifier() {
        return JsonUtils.getStringProperty(json, "productIdentifier");
    }

    @Override
    public boolean isFlatFare() {
        return JsonUtils.getBooleanProperty(json, "flatFare");
    }

    @Override
    public String getTariffLevelIdentifier() {
        return JsonUtils.getStringProperty(json, "tariffLevelIdentifier");
    }

    @Override
    public TalnolorDataTypes.TicketingLibraryType requiredLibrary() {
        final JsonElement library = json.get("requiredLibrary");
        // The key must be present, because get returns null for an absent key. The string must
        // also match an enum constant's name exactly, since Enum.valueOf is case-sensitive and
        // throws IllegalArgumentException otherwise.
        final String name = library.getAsString();
        return TalnolorDataTypes.TicketingLibraryType.valueOf(name);
    }

    @Override
    public String getProductOwnerIdentifier() {
        return JsonUtils.getStringProperty(json, "productOwnerIdentifier");
    }

    @Override
    public AttributeInfo getStartLocation() {
        final JsonObject location = json.getAsJsonObject("startLocation");
        return location != null ? new JsonLocationRef(location) : null;
    }

    @Override
    public String getComfortLevelIdentifier() {
        return JsonUtils.getStringProperty(json, "comfortLevelIdentifier");
    }

    @Override
    public int getPrice() {
        // 0 is passed as the default for both price and quantity.
        return JsonUtils.getIntProperty(json, "price", 0);
    }

    @Override
    public AttributeInfo getViaLocation() {
        final JsonObject location = json.getAsJsonObject("viaLocation");
        return location != null ? new JsonLocationRef(location) : null;
    }

    @Override
    public String getCustomerTypeIdentifier() {
        return JsonUtils.getStringProperty(json, "customerTypeIdentifier");
    }

    @Override
    public int getQuantity() {
        return JsonUtils.getIntProperty(json, "quantity", 0);
    }

    @Override
    public Date getValidityBegin() {
        JsonElement validityBegin = json.get("validityBegin");
        // The value is taken as milliseconds since the epoch, as Date(long) expects; for example,
        // 60000 gives one minute after the epoch.
        final long time = validityBegin.getAsLong();
        return new Date(time);
    }

    @Override
    public String getReconstructionKey() {
        return JsonUtils.getStringProperty(json, "reconstructionKey");
    }

    @Override
    public List<String> getTariffZoneIdentifiers() {
        // A new list is built on each call, so callers may modify it. Each element is read with
        // getAsString, which turns numbers into their text, so 12 becomes "12".
        final ArrayList<String> identifiers = new ArrayList<>();
        JsonElement zones = json.get("tariffZoneIdentifiers");

        for (JsonElement zone : zones.getAsJsonArray()) {
            identifiers.add(zone.getAsString());
        }

        return identifiers;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
