/*
 * Presents a product group of a JSON response as ProductInfo, wrapping each entry of its "fares"
 * array in a JsonFare so the group leads to fares, their tickets and their prices. Nothing is
 * cached: getAttributes and getProductsList rebuild their lists from the tree on every call.
 */
package app.journey.json;

import java.util.ArrayList;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.ProductInfo;

import app.journey.JsonUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonProductGroup implements ProductInfo {
    public final JsonObject json;
    public Gson gson;

    public JsonProductGroup(final JsonObject json) {
        super();
        this.json = json;
        gson = ConnectionJson.buildConverter();
    }

    @Override
    public int getFromConSection() {
        return JsonUtils.getIntProperty(json, "fromConSect", -1);
    }

    @Override
    public int getToConSection() {
        return JsonUtils.getIntProperty(json, "toConSect", -1);
    }

    @Override
    public List<ConnectionMessage> getAttributes() {
        final JsonArray messages = json.getAsJsonArray("messages");
        List<ConnectionMessage> list;
        // A missing "messages" array yields a shared, read-only empty list, which matches the 0
        // that getMessageCount returns.
        if (messages != null) {
            // The size helper returns its default for non-Collection iterables such as JsonArray,
            // so 10 is only the starting capacity.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messages, 10));
            for (JsonElement element : messages) {
                list.add(ConnectionJson.buildConverter().fromJson(element, ConnectionMessage.class));
            }
        } else {
            list = EmptyList.INSTANCE;
        }

        return list;
    }

    @Override
    public String getDescription() {
        return JsonUtils.getStringProperty(json, "description");
    }

    @Override
    public Iterable getProductsList() {
        final JsonArray fares = json.getAsJsonArray("fares");
        Iterable products;
        if (fares != null) {
            final List<JsonFare> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fares, 10));
            for (JsonElement element : fares) {
                // Each fare element must be a JSON object, and the JsonFare constructor parses
                // that fare's messages at once.
                list.add(new JsonFare(element.getAsJsonObject()));
            }
            products = list;
        } else {
            products = EmptyList.INSTANCE;
        }
        return products;
    }

    @Override
    public String getIconName() {
        return JsonUtils.getStringProperty(json, "iconName");
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        final JsonArray messages = json.getAsJsonArray("messages");
        // Unlike getMessageCount, this has no fallback for a missing array, so callers should only
        // index below a positive getMessageCount.
        return gson.fromJson(messages.get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        final JsonArray messages = json.getAsJsonArray("messages");
        return messages != null ? messages.size() : 0;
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
