/*
 * Presents one fare entry of a parsed JSON response as ProductDetails, reading each value from the
 * wrapped JsonObject on demand. The constructor converts the "messages" array into
 * ConnectionMessage objects once and caches them, while getMessage and getMessageCount re-read the
 * raw array on every call. Nested objects such as price, tickets and external content are wrapped
 * in their own JSON-backed types, so nothing but the cached messages is copied out of the tree.
 */
package app.journey.json;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import app.api.ConnectionMessage;
import app.api.OfferDetails;
import app.api.PriceInfo;
import app.api.ProductDetails;
import app.api.Station;

import app.journey.JsonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonFare implements ProductDetails {
    /**
     * Used by getFilterProperties for Gson deserialization; the anonymous TypeToken subclass keeps
     * the generic map type that erasure would otherwise lose.
     */
    @Deprecated
    public static final Type filterPropertiesType =
            new TypeToken<HashMap<String, List<? extends String>>>() {}.getType();

    /** The type of the filter properties map, as TariffUtils names it. */
    public static final Type FILTER_PROPERTIES_TYPE = filterPropertiesType;

    public final JsonObject json;
    public final List<ConnectionMessage> messages;
    public final Gson gson;

    public JsonFare(final JsonObject json) {
        super();
        this.json = json;
        gson = ConnectionJson.buildConverter();

        final JsonArray messageArray = json.getAsJsonArray("messages");
        List<ConnectionMessage> list;
        if (messageArray != null) {
            // The Kotlin helper reports a size only for a java.util.Collection, which JsonArray is
            // not, so 10 is just the starting capacity and the list grows past it as needed.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageArray, 10));
            for (JsonElement element : messageArray) {
                list.add(ConnectionJson.buildConverter().fromJson(element, ConnectionMessage.class));
            }
        } else {
            // With no "messages" key, getAttributes returns a shared, read-only empty list.
            list = EmptyList.INSTANCE;
        }
        this.messages = list;
    }

    @Override
    public int getFromConSection() {
        // -1 is passed as the default for an absent section index, and getToConSection follows the
        // same rule.
        return JsonUtils.getIntProperty(json, "fromConSect", -1);
    }

    @Override
    public int getToConSection() {
        return JsonUtils.getIntProperty(json, "toConSect", -1);
    }

    @Override
    public Station getInfoExternalContent() {
        final JsonObject content = json.getAsJsonObject("infoExternalContent");
        return content != null ? new JsonMessage(content) : null;
    }

    @Override
    public List<ConnectionMessage> getAttributes() {
        return messages;
    }

    @Override
    public Map<String, List<String>> getFilterProperties() {
        // Gson yields null for an absent key or JSON null, and in that case the caller gets a
        // fresh empty map instead. For example, {"filterProperties":{"a":["x","y"]}} gives a map
        // with key "a" mapped to [x, y].
        final Map<String, List<String>> headers = gson.fromJson(json.get("filterProperties"), filterPropertiesType);
        return headers != null ? headers : new HashMap<>();
    }

    @Override
    public Station getExternalContent() {
        final JsonObject content = json.getAsJsonObject("externalContent");
        return content != null ? new JsonMessage(content) : null;
    }

    @Override
    public String getDescription() {
        return JsonUtils.getStringProperty(json, "description");
    }

    @Override
    public Iterable<OfferDetails> getTickets() {
        final ArrayList<OfferDetails> tickets = new ArrayList<>();
        final JsonArray ticketArray = json.getAsJsonArray("tickets");

        // Each element must be a JSON object because getAsJsonObject is called on it, and the
        // ticket list is rebuilt on every call.
        for (JsonElement element : ticketArray) {
            tickets.add(new JsonTariffTicket(element.getAsJsonObject()));
        }

        return tickets;
    }

    @Override
    public PriceInfo getPrice() {
        final JsonObject price = json.getAsJsonObject("price");
        return price != null ? new JsonPrice(price) : null;
    }

    @Override
    public boolean getFromPrice() {
        return JsonUtils.getBooleanProperty(json, "fromPrice");
    }

    @Override
    public String getDetails() {
        return JsonUtils.getStringProperty(json, "details");
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        final JsonArray messageArray = json.getAsJsonArray("messages");
        // Converts from the raw array on each call, so the result is a new object and not an
        // element of the cached messages list. The index must be below getMessageCount.
        return gson.fromJson(messageArray.get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        final JsonArray messageArray = json.getAsJsonArray("messages");
        return messageArray.size();
    }

    @Override
    public String getName() {
        return JsonUtils.getStringProperty(json, "name");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
