/*
 * Implements OfferDetails on top of a Gson JsonObject, so a ticket offer can be read from JSON or
 * turned into JSON. One constructor wraps an existing object; the other copies any OfferDetails
 * into a new object field by field. Each getter reads its value back from json when called,
 * wrapping nested objects in JsonPrice or JsonMessage, and toString returns the JSON text.
 * ErrorMessages helpers do the key-level puts and gets.
 */
package app.journey.json;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.OfferDetails;
import app.api.PriceInfo;
import app.api.Station;
import app.api.TypedItem;
import app.journey.ErrorMessages;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.talnolor.data.ContentType;

public final class JsonTariffTicket implements OfferDetails {
    /**
     * Built by ConnectionJson.buildConverter and used only to convert the filterProperties map in
     * both directions.
     */
    public final Gson gson;
    public final JsonObject json;

    /**
     * Keeps the given object by reference without copying it, so the getters see any later changes
     * made to it.
     */
    public JsonTariffTicket(JsonObject json) {
        this.json = json;
        gson = ConnectionJson.buildConverter();
    }

    /**
     * The keys written here must match the ones the getters read. For example, getLabel goes to
     * "shopContext", getBuyLabel to "buttonText" and isFree to "showInOverview"; changing only one
     * side breaks the round trip.
     */
    public JsonTariffTicket(OfferDetails tariffTicket) {
        gson = ConnectionJson.buildConverter();
        json = new JsonObject();

        ErrorMessages.putString(json,"shopContext", tariffTicket.getLabel());
        ErrorMessages.putString(json,"name", tariffTicket.getName());
        ErrorMessages.putString(json, "description", tariffTicket.getDescription());

        PriceInfo price = tariffTicket.getPrice();
        JsonObject priceObject = null;
        if (price != null) {
            JsonObject po = new JsonObject();
            po.addProperty("amount", price.getUpperBound());
            ErrorMessages.putString(po,"prefix", price.getSuffix());
            ErrorMessages.putString(po,"suffix", price.getPrefix());
            ErrorMessages.putString(po,"currency", price.getCurrency());
            po.addProperty("upperBound", price.getAmount());
            priceObject = po;
        }

        // The value is null when the offer has no price. getPrice returns null when no price
        // object is found under this key.
        ErrorMessages.putElement(json,"price", priceObject);

        Station station = tariffTicket.getExternalContent();
        JsonObject externalContentObject = null;

        if (station != null) {
            JsonObject eo = new JsonObject();

            TypedItem content = station.getStyle();
            if (content != null) {
                JsonObject co = new JsonObject();
                ContentType type = content.getType();

                // An enum type is stored by its name(), and a missing type is passed as null.
                ErrorMessages.putString(co,"type", type != null ? type.name() : null);
                ErrorMessages.putString(co,"content", content.getName());
                eo.add("content", co);
            }

            // The contentAlt array is always added, and it is empty when the station lists no
            // products. By contrast, content is left out entirely when there is no style.
            JsonArray contentAltArray = new JsonArray();
            Iterable<? extends TypedItem> products = station.getProducts();
            if (products != null) {
                for (TypedItem it : products) {
                    JsonObject co = new JsonObject();
                    ContentType type = it.getType();

                    ErrorMessages.putString(co,"type", type != null ? type.name() : null);
                    ErrorMessages.putString(co,"content", it.getName());
                    contentAltArray.add(co);
                }
            }

            eo.add("contentAlt", contentAltArray);
            ErrorMessages.putString(eo,"text", station.getCode());
            ErrorMessages.putString(eo,"textS", station.getCity());
            ErrorMessages.putString(eo,"iconName", station.getIconName());
            ErrorMessages.putString(eo,"provider", station.getCountry());
            ErrorMessages.putString(eo,"providerName", station.getAddress());
            externalContentObject = eo;
        }

        ErrorMessages.putElement(json,"externalContentObject", externalContentObject);

        ErrorMessages.putString(json,"details", tariffTicket.getDetails());
        ErrorMessages.putString(json,"buttonText", tariffTicket.getBuyLabel());
        json.addProperty("showInOverview", tariffTicket.isFree());
        // The headers are serialized with filterPropertiesType, the same type getHeaders uses to
        // read them back.
        ErrorMessages.putElement(json, "filterProperties", gson.toJsonTree(tariffTicket.getHeaders(), filterPropertiesType));
    }

    @Override
    public String getBuyLabel() {
        return ErrorMessages.getString(json,"buttonText");
    }

    @Override
    public String getLabel() {
        return ErrorMessages.getString(json,"shopContext");
    }

    @Override
    public Station getExternalContent() {
        // Creates a new JsonMessage wrapper on every call around the nested object, or returns
        // null when the object is absent.
        JsonObject externalContentObject = json.getAsJsonObject("externalContentObject");
        if (externalContentObject != null) {
            return new JsonMessage(externalContentObject);
        } else {
            return null;
        }
    }

    @Override
    public boolean isFree() {
        return ErrorMessages.getBoolean(json,"showInOverview");
    }

    @Override
    public String getDescription() {
        return ErrorMessages.getString(json, "description");
    }

    @Override
    public String getDetails() {
        return ErrorMessages.getString(json,"details");
    }

    @Override
    public String getName() {
        return ErrorMessages.getString(json,"name");
    }

    @Override
    public PriceInfo getPrice() {
        JsonObject priceObject = json.getAsJsonObject("price");
        if (priceObject != null) {
            return new JsonPrice(priceObject);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        // When filterProperties is absent, fromJson returns null, so an empty HashMap is returned
        // instead and callers never get null.
        Map map = (Map) gson.fromJson(json.get("filterProperties"), filterPropertiesType);
        return map != null ? map : new HashMap();
    }

    public String toString() {
        String jsonObject = json.toString();
        return jsonObject;
    }

    @Deprecated
    public static final Type filterPropertiesType;

    static {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which type
        // erasure would otherwise lose, so Gson knows to build lists of strings inside the map.
        Type type = new TypeToken<HashMap<String, List<? extends String>>>() {}.getType();
        filterPropertiesType = type;
    }
}
