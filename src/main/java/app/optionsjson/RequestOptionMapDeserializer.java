/*
 * Turns an option file's JSON object into a RequestOptionMap. deserialize first copies base, then
 * adds one option per member through readOption. readOption picks the option class from "type" and
 * afterwards fills the fields that all kinds share. toValue converts each literal, whether
 * default, enum value or constraint value, to Boolean, Integer, String or null.
 */
package app.optionsjson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Map;

import de.talnolor.data.request.options.model.BoolRequestOption;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.model.IntRequestOption;
import de.talnolor.data.request.options.model.RequestOption;
import de.talnolor.data.request.options.model.RequestOptionConstraint;
import de.talnolor.data.request.options.model.RequestOptionMap;

/**
 * Reads an option file: one JSON object whose members are the options by key, e.g.
 * {"walkSpeed": {"type": "enum", "values": ["FAST", "NORMAL", "SLOW"], "default": "NORMAL"},
 * "minChangeTime": {"type": "int", "min": 0, "max": 60, "step": 5},
 * "bicycleCarriage": {"type": "bool", "default": false, "persistDefault": true,
 * "constraint": {"option": "baim", "value": "NONE"}}}.
 * Option values are read as Integer, Boolean or String after their JSON kind. The result starts
 * with the options of base (none when null).
 */
public class RequestOptionMapDeserializer implements JsonDeserializer<RequestOptionMap> {
    /**
     * Options the file is layered on; null means the file's options stand alone.
     */
    public final RequestOptionMap base;

    public RequestOptionMapDeserializer(RequestOptionMap base) {
        this.base = base;
    }

    @Override
    public RequestOptionMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RequestOptionMap map = new RequestOptionMap();
        if (base != null) {
            // Base is copied first, so a file member with the same key replaces the base entry. If
            // both define walkSpeed, the file's definition wins.
            map.putAll(base);
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            // Every member must be a JSON object; getAsJsonObject throws for any other value.
            map.put(entry.getKey(), readOption(entry.getKey(), entry.getValue().getAsJsonObject()));
        }
        return map;
    }

    public static RequestOption readOption(String key, JsonObject o) {
        // A missing "type" becomes the empty string and ends in the default branch, whose error
        // names the key.
        String type = o.has("type") ? o.get("type").getAsString() : "";
        RequestOption option;
        switch (type) {
            case "bool":
                option = new BoolRequestOption();
                break;
            case "int":
                IntRequestOption intOption = new IntRequestOption();
                // Bounds and step stay null when their member is absent.
                intOption.minValue = o.has("min") ? o.get("min").getAsInt() : null;
                intOption.maxValue = o.has("max") ? o.get("max").getAsInt() : null;
                intOption.step = o.has("step") ? o.get("step").getAsInt() : null;
                option = intOption;
                break;
            case "enum":
                EnumerableRequestOption enumOption = new EnumerableRequestOption();
                JsonArray values = o.getAsJsonArray("values");
                // Enum values keep the file's order; the "values" array is required for this kind.
                enumOption.values = new Object[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    enumOption.values[i] = toValue(values.get(i));
                }
                option = enumOption;
                break;
            default:
                throw new JsonParseException("unknown type of option " + key + ": " + type);
        }
        // The fields shared by all three kinds are set only after the switch has created the
        // option.
        option.key = key;
        option.defaultValue = o.has("default") ? toValue(o.get("default")) : null;
        // An absent persistDefault reads as false.
        option.persistDefault = o.has("persistDefault") && o.get("persistDefault").getAsBoolean();
        if (o.has("constraint")) {
            JsonObject c = o.getAsJsonObject("constraint");
            // The constraint names another option's key and a value converted like a default. For
            // example, {"option": "baim", "value": "NONE"} gives the key "baim" and the String
            // "NONE".
            option.constraint = new RequestOptionConstraint(c.get("option").getAsString(), toValue(c.get("value")));
        }
        return option;
    }

    public static Object toValue(JsonElement e) {
        // Both a missing member (get returns null) and an explicit JSON null give null, so an
        // absent "default" and "default": null are treated the same.
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // Arrays and objects are not primitives; getAsJsonPrimitive throws IllegalStateException
        // for them.
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return p.getAsInt();
        }
        // Anything left is a JSON string and is kept as a String.
        return p.getAsString();
    }
}
