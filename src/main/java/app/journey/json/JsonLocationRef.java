/*
 * Exposes a JSON location reference as AttributeInfo, reading each field from the wrapped object
 * on every call; the code comes from "identifier" and the description from "region".
 */
package app.journey.json;

import app.api.AttributeInfo;

import app.journey.JsonUtils;

import com.google.gson.JsonObject;

public final class JsonLocationRef implements AttributeInfo {
    public final JsonObject json;

    public JsonLocationRef(final JsonObject json) {
        super();
        this.json = json;
    }

    @Override
    public String getCode() {
        String identifier = JsonUtils.getStringProperty(json, "identifier");
        return identifier;
    }

    @Override
    public String getDescription() {
        String region = JsonUtils.getStringProperty(json, "region");
        return region;
    }

    @Override
    public String getName() {
        String name = JsonUtils.getStringProperty(json,"name");
        return name;
    }

    @Override
    public int getType() {
        // 0 is passed as the default when no type is stored.
        return JsonUtils.getIntProperty(json, "type", 0);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
