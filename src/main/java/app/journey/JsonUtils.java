/*
 * Reads and writes single members of a Gson JsonObject, treating a missing member and a JSON null
 * alike. Getters fall back to null, false or a given default, and setters replace any member
 * already stored under the key.
 */
package app.journey;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads and writes single properties of a JSON object. Missing or null properties read as the
 * given default (null for strings, false for booleans).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    private static JsonElement value(JsonObject json, String key) {
        // Merges absent and JSON-null members into plain null so that each getter checks a single
        // case.
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String getStringProperty(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? element.getAsString() : null;
    }

    public static int getIntProperty(JsonObject json, String key, int defaultValue) {
        JsonElement element = value(json, key);
        // For example, {"n":null} and {} both return defaultValue; a non-numeric value is not
        // caught here.
        return element != null ? element.getAsInt() : defaultValue;
    }

    public static boolean getBooleanProperty(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null && element.getAsBoolean();
    }

    public static void addString(JsonObject json, String key, String value) {
        // Gson stores a null value as JSON null, which getStringProperty reads back as null.
        json.addProperty(key, value);
    }

    public static void addNumber(JsonObject json, String key, Number value) {
        json.addProperty(key, value);
    }

    public static void addElement(JsonObject json, String key, JsonElement value) {
        json.add(key, value);
    }

    public static void setElementProperty(JsonObject json, String key, JsonElement value) {
        // Does the same as addElement: both replace an existing member.
        json.add(key, value);
    }

    public static void setBooleanProperty(JsonObject json, String key, boolean value) {
        json.addProperty(key, value);
    }
}
