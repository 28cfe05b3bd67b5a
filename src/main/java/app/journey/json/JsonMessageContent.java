/*
 * Wraps one JsonObject as a TypedItem whose name is its content string and whose type is its type
 * key.
 */
package app.journey.json;

import app.api.TypedItem;
import app.journey.ErrorMessages;

import com.google.gson.JsonObject;

import de.talnolor.data.ContentType;

public final class JsonMessageContent implements TypedItem {

    public final JsonObject json;

    public JsonMessageContent(JsonObject json) {
        this.json = json;
    }

    @Override
    public String getName() {
        String it = ErrorMessages.getString(json, "content");
        return it;
    }

    @Override
    public ContentType getType() {
        String it = json.getAsJsonPrimitive("type").getAsString();
        // A missing type key throws NullPointerException, and a name not in ContentType throws
        // IllegalArgumentException.
        return ContentType.valueOf(it);
    }

    @Override
    public String toString() {
        String it = json.toString();
        return it;
    }
}
