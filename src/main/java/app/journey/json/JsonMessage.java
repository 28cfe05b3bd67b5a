/*
 * Exposes a JsonObject holding message text, provider details, an icon name and styled content as
 * a Station. The content object and each entry of the contentAlt array are wrapped as
 * JsonMessageContent when read. The copy constructor rebuilds a new JsonObject from another
 * JsonMessage's getters, storing each value under the key its getter reads, and getParent uses it
 * to return a copy rather than this object.
 */
package app.journey.json;

import java.util.ArrayList;
import java.util.List;

import app.api.Station;
import app.api.TypedItem;
import app.journey.ErrorMessages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonMessage implements Station {

    public final JsonObject json;

    public JsonMessage(JsonObject json) {
        this.json = json;
    }

    @Override
    public String getCode() {
        return ErrorMessages.getString(json, "text");
    }

    @Override
    public TypedItem getStyle() {
        JsonElement element = json.get("content");
        // A missing content key gives null; one present but not a JSON object makes
        // getAsJsonObject throw IllegalStateException.
        return element != null ? new JsonMessageContent(element.getAsJsonObject())
                    : null;
    }

    @Override
    public Station getParent() {
        // The result wraps a new JsonObject, so changes to the copy's json leave this message
        // unchanged.
        return new JsonMessage(this);
    }

    @Override
    public String getCity() {
        return ErrorMessages.getString(json, "textS");
    }

    @Override
    public String getCountry() {
        return ErrorMessages.getString(json, "provider");
    }

    @Override
    public String getAddress() {
        return ErrorMessages.getString(json, "providerName");
    }

    @Override
    public List<JsonMessageContent> getProducts() {
        Iterable<JsonElement> arrayIterator = json.getAsJsonArray("contentAlt");
        List<JsonMessageContent> products = null;
        // A missing contentAlt array gives null rather than an empty list.
        if (arrayIterator != null) {
            // JsonArray is not a Collection, so this is only a capacity hint of 10; the list still
            // grows to hold every element.
            int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayIterator, 10);
            products = new ArrayList<JsonMessageContent>(size);
            for (JsonElement it : arrayIterator) {
                products.add(new JsonMessageContent(it.getAsJsonObject()));
            }
        }
        return products;
    }

    @Override
    public String getIconName() {
        return ErrorMessages.getString(json, "iconName");
    }

    @Override
    public String toString() {
        String it = this.json.toString();
        return it;
    }

    // copies the given message into a new JSON object
    public JsonMessage(Station station) {
        this(new JsonObject());
        // Only a JsonMessage is accepted; any other Station makes this cast throw
        // ClassCastException, and content items must likewise be JsonMessageContent.
        JsonMessage jsonMessage = ((JsonMessage) station);
        TypedItem messageContent = jsonMessage.getStyle();
        if (messageContent != null) {
            JsonObject msgContentType = new JsonObject();
            JsonObject msgContentTypeParent = this.json;
            msgContentTypeParent.add("content", msgContentType);

            JsonMessageContent jsn = (JsonMessageContent) messageContent;
            // The type is stored as the enum constant's name, which JsonMessageContent.getType
            // turns back with valueOf.
            ErrorMessages.addString(msgContentType, "type", jsn.getType() != null ? jsn.getType().name() : null);
            ErrorMessages.addString(msgContentType, "content", jsn.getName());
        }
        JsonArray contentArray = new JsonArray();
        Iterable<? extends TypedItem> productsIterator = jsonMessage.getProducts();
        if (productsIterator != null) {
            for (TypedItem msgContentItem : productsIterator) {
                JsonObject childObject = new JsonObject();
                contentArray.add(childObject);

                ErrorMessages.addString(childObject, "type", msgContentItem.getType() != null ? msgContentItem.getType().name() : null);
                ErrorMessages.addString(childObject, "content", msgContentItem.getName());
            }
        }
        // contentAlt is always written, empty when the source had none, so a copy's getProducts
        // returns an empty list where the source returned null.
        this.json.add("contentAlt", contentArray);
        ErrorMessages.addString(this.json, "text", jsonMessage.getCode());
        ErrorMessages.addString(this.json, "textS", jsonMessage.getCity());
        ErrorMessages.addString(this.json, "iconName", jsonMessage.getIconName());
        ErrorMessages.addString(this.json, "provider", jsonMessage.getCountry());
        ErrorMessages.addString(this.json, "providerName", jsonMessage.getAddress());
    }
}
