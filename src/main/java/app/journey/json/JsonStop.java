/*
 * Adapts a single stop of a journey between the Stop interface and a JSON object. One constructor
 * wraps an existing tree, and the other copies every Stop value into a new tree under short keys
 * such as "depPl", "arrRT" and "msg", which the getters read back. Location, platforms, attributes
 * and messages are deserialized through a Gson converter on each call, while times, flags and
 * offsets are read as primitives. JsonJourney2 uses both constructors to store and rebuild the
 * stops of a journey.
 */
package app.journey.json;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.IndexedTitle;

import app.journey.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JsonStop implements Stop {

    /**
     * Captures the generic attribute list type so Gson can both write and read "attr" as a
     * JourneyPropertyList.
     */
    public static final Type attributesType = new TypeToken<JourneyPropertyList<Attribute>>() {}.getType();
    public final JsonObject json;

    public final Gson gson = ConnectionJson.buildConverter();

    public JsonStop(JsonObject json) {
        this.json = json;
    }

    public JsonStop(Stop stop) {
        json = new JsonObject();

        JsonElement location = gson.toJsonTree(stop.getLocation(), Location.class);
        // A missing location is stored as JSON null, and getLocation then returns null.
        json.add("loc", location == null ? JsonNull.INSTANCE : location);
        JsonUtils.setElementProperty(json, "depPl", gson.toJsonTree(stop.getDeparturePlatform(), Platform.class));
        JsonUtils.setElementProperty(json, "arrPl", gson.toJsonTree(stop.getArrivalPlatform(), Platform.class));
        JsonUtils.setBooleanProperty(json, "depPlCh", stop.hasDeparturePlatformChange());
        JsonUtils.setBooleanProperty(json, "arrPlCh", stop.hasArrivalPlatformChange());
        // Scheduled, real-time and time-zone values are written as plain numbers with no
        // conversion, so a round trip returns the same ints.
        JsonElement arrTime = new JsonPrimitive(stop.getArrivalTime());
        json.add("arrTime", arrTime);
        JsonElement depTime = new JsonPrimitive(stop.getDepartureTime());
        json.add("depTime", depTime);
        JsonElement depTimezoneOffset = new JsonPrimitive(stop.getDepartureTimeZoneOffset());
        json.add("depTimezoneOffset", depTimezoneOffset);
        JsonElement arrTimezoneOffset = new JsonPrimitive(stop.getArrivalTimeZoneOffset());
        json.add("arrTimezoneOffset", arrTimezoneOffset);
        JsonElement arrRT = new JsonPrimitive(stop.getRtArrivalTime());
        json.add("arrRT", arrRT);
        JsonElement depRT = new JsonPrimitive(stop.getRtDepartureTime());
        json.add("depRT", depRT);
        JsonUtils.setBooleanProperty(json, "arrApprDel", stop.hasArrivalApproxDelay());
        JsonUtils.setBooleanProperty(json, "depApprDel", stop.hasDepartureApproxDelay());
        JsonElement attributes = gson.toJsonTree(stop.getAttributes(), attributesType);
        json.add("attr", attributes == null ? JsonNull.INSTANCE : attributes);
        JsonUtils.setBooleanProperty(json, "depCancel", stop.isDepartureCanceled());
        JsonUtils.setBooleanProperty(json, "arrCancel", stop.isArrivalCanceled());
        JsonUtils.setBooleanProperty(json, "addStop", stop.isAdditionalStop());
        JsonUtils.setBooleanProperty(json, "arrHideTime", stop.isArrivalHideTime());
        JsonUtils.setBooleanProperty(json, "depHideTime", stop.isDepartureHideTime());
        JsonArray messages = new JsonArray();
        json.add("msg", messages);
        // Messages are serialized one by one through the count and index accessors. The array is
        // already attached, so these additions appear in the tree.
        for (int i = 0; i < stop.getMessageCount(); i++) {
            messages.add(gson.toJsonTree(stop.getMessage(i), ConnectionMessage.class));
        }
    }

    @Override
    public Location getLocation() {
        return gson.fromJson(json.get("loc"), Location.class);
    }

    @Override
    public Platform getArrivalPlatform() {
        return readPlatform("arrPl");
    }

    @Override
    public Platform getDeparturePlatform() {
        return readPlatform("depPl");
    }

    /**
     * Reads a platform stored either as a JSON object or as a plain string.
     */
    public final Platform readPlatform(final String propertyName) {
        Platform platform = null;
        final JsonElement core = json.get(propertyName);
        // Both an absent key and an explicit JSON null lead to a null platform.
        if(core != null && !(core instanceof JsonNull)) {
            if(core instanceof JsonObject) {
                platform = gson.fromJson(json.get(propertyName), Platform.class);
                // An object without text is treated as no platform, so this branch never returns a
                // Platform whose text is null.
                if(platform != null && platform.getText() == null) {
                    platform = null;
                }
            }
            else {
                // A primitive such as "4a" is turned into a Platform holding that text.
                platform = new Platform(core.getAsString());
            }
        }
        return platform;
    }

    @Override
    public int getArrivalTime() {
        // Unlike the real-time getters, which pass -1 as a default, this reads the primitive
        // directly, so "arrTime" must be present; getDepartureTime does the same for "depTime".
        return json.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public int getDepartureTime() {
        return json.getAsJsonPrimitive("depTime").getAsInt();
    }

    @Override
    public int getRtArrivalTime() {
        return JsonUtils.getIntProperty(json, "arrRT", -1);
    }

    @Override
    public int getRtDepartureTime() {
        return JsonUtils.getIntProperty(json, "depRT", -1);
    }

    @Override
    public int getDepartureDelayColor() {
        // No delay colour is stored in the JSON, so both colour getters return 0.
        return 0;
    }

    @Override
    public int getArrivalDelayColor() {
        return 0;
    }

    @Override
    public boolean hasDeparturePlatformChange() {
        return JsonUtils.getBooleanProperty(json,"depPlCh");
    }

    @Override
    public boolean hasArrivalPlatformChange() {
        return JsonUtils.getBooleanProperty(json,"arrPlCh");
    }

    @Override
    public boolean hasDepartureApproxDelay() {
        return JsonUtils.getBooleanProperty(json, "depApprDel");
    }

    @Override
    public boolean hasArrivalApproxDelay() {
        return JsonUtils.getBooleanProperty(json, "arrApprDel");
    }

    @Override
    public Location getIndoorStart() {
        // Indoor start, indoor target and generated delay are not kept in the JSON, and these
        // getters return null.
        return null;
    }

    @Override
    public IndexedTitle getGeneratedDelay(boolean arrival) {
        return null;
    }

    @Override
    public Location getIndoorTarget() {
        return null;
    }

    @Override
    public int getDepartureTimeZoneOffset() {
        // Both offsets pass 0 as the default for an absent key.
        return JsonUtils.getIntProperty(json, "depTimezoneOffset", 0);
    }

    @Override
    public int getArrivalTimeZoneOffset() {
        return JsonUtils.getIntProperty(json, "arrTimezoneOffset", 0);
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        return gson.fromJson(json.get("attr"), attributesType);
    }

    @Override
    public boolean isDepartureCanceled() {
        return JsonUtils.getBooleanProperty(json, "depCancel");
    }

    @Override
    public boolean isArrivalCanceled() {
        return JsonUtils.getBooleanProperty(json, "arrCancel");
    }

    @Override
    public boolean isAdditionalStop() {
        return JsonUtils.getBooleanProperty(json, "addStop");
    }

    @Override
    public boolean isArrivalHideTime() {
        return JsonUtils.getBooleanProperty(json, "arrHideTime");
    }

    @Override
    public boolean isDepartureHideTime() {
        return JsonUtils.getBooleanProperty(json, "depHideTime");
    }

    @Override
    public int getMessageCount() {
        // Requires the "msg" array, which the copying constructor always writes. getMessage
        // indexes the same array, and each call deserializes a new ConnectionMessage.
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        final JsonElement element = json.getAsJsonArray("msg").get(index);
        return gson.fromJson(element, ConnectionMessage.class);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
