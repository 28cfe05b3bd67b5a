package app.journey.json;

import java.util.ArrayList;
import java.util.List;

import app.api.Station;
import app.api.TypedItem;
import app.journey.ErrorMessages;

import b8.k_2;
import b8.n_2;
import b8.q_2;

public final class JsonMessage implements Station {

    public final q_2 json;

    public JsonMessage(q_2 json) {
        this.json = json;
    }

    @Override
    public String getCode() {
        return ErrorMessages.getString(json, "text");
    }

    @Override
    public TypedItem getStyle() {
        n_2 element = json.q("content");
        return element != null ? new JsonMessageContent(element.j())
                    : null;
    }

    @Override
    public Station getParent() {
        // Builds a new JsonMessage from this one's data through the copying constructor.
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
        Iterable<n_2> arrayIterator = json.r("contentAlt");
        List<JsonMessageContent> products = null;
        // Returns null, not an empty list, when the array reference is null.
        if (arrayIterator != null) {
            int size = wf.k_2.Y(arrayIterator, 10);
            products = new ArrayList<JsonMessageContent>(size);
            for (n_2 it : arrayIterator) {
                products.add(new JsonMessageContent(it.j()));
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
        // Starts from an empty JSON object that is filled below.
        this(new q_2());
        // Only JsonMessage arguments work; any other Station throws ClassCastException here, as
        // does a content item that is not a JsonMessageContent.
        JsonMessage jsonMessage = ((JsonMessage) station);
        TypedItem messageContent = jsonMessage.getStyle();
        if (messageContent != null) {
            q_2 msgContentType = new q_2();
            q_2 msgContentTypeParent = this.json;
            msgContentTypeParent.a.put("content", msgContentType);

            JsonMessageContent jsn = (JsonMessageContent) messageContent;
            // The type is stored by its enum name, the form JsonMessageContent.getType reads back
            // with valueOf.
            ErrorMessages.addString(msgContentType, "type", jsn.getType() != null ? jsn.getType().name() : null);
            ErrorMessages.addString(msgContentType, "content", jsn.getName());
        }
        k_2 contentArray = new k_2();
        Iterable<? extends TypedItem> productsIterator = jsonMessage.getProducts();
        if (productsIterator != null) {
            for (TypedItem msgContentItem : productsIterator) {
                q_2 childObject = new q_2();
                contentArray.f.add(childObject);

                ErrorMessages.addString(childObject, "type", msgContentItem.getType() != null ? msgContentItem.getType().name() : null);
                ErrorMessages.addString(childObject, "content", msgContentItem.getName());
            }
        }
        // "contentAlt" is written even when the source has no products.
        this.json.a.put("contentAlt", contentArray);
        ErrorMessages.addString(this.json, "text", jsonMessage.getCode());
        ErrorMessages.addString(this.json, "textS", jsonMessage.getCity());
        ErrorMessages.addString(this.json, "iconName", jsonMessage.getIconName());
        ErrorMessages.addString(this.json, "provider", jsonMessage.getCountry());
        ErrorMessages.addString(this.json, "providerName", jsonMessage.getAddress());
    }
}
