/*
 * Adapts a JsonObject to the JourneySection interface: each getter reads its value from the
 * wrapped object on every call, converting nested values with Gson or wrapping stop objects in
 * JsonStop. The copy constructor works the other way, writing any JourneySection's values under
 * the same keys so the getters can read them back. Members the JSON holds no data for return fixed
 * values, and load completes at once. Subclasses read and add their own keys on the same json
 * object.
 */
package app.journey.json;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.JourneySection;
import app.api.TripResult;
import app.journey.ErrorMessages;
import app.loader.TaskFactory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public abstract class JsonBaseSection implements JourneySection {

    /**
     * Initialised before either constructor body runs, so the copy constructor can already use it
     * for conversions; each instance calls buildConverter once.
     */
    public final Gson gson = ConnectionJson.buildConverter();
    /**
     * Getters read this on each call, so later changes to the object show in their results.
     */
    public final JsonObject json;

    @Override
    public int getPassengerCount() {
        // The copy constructor stores getPassengerCount under this same key, so the value
        // round-trips; a missing key makes getAsJsonPrimitive return null and getAsInt throw
        // NullPointerException.
        return json.getAsJsonPrimitive("chgDur").getAsInt();
    }

    @Override
    public Stop getArrivalStop() {
        return new JsonStop(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public Stop getDepartureStop() {
        return new JsonStop(json.getAsJsonObject("depSt"));
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        // The anonymous subclass keeps the type argument, so Gson builds a JourneyPropertyList of
        // Attribute rather than a raw list; a missing attr key gives null.
        Type listType = new com.google.gson.reflect.TypeToken<JourneyPropertyList<Attribute>>() {
        }.getType();
        return gson.fromJson(json.get("attr"), listType);
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public ConnectionMessage getMessage(int i) {
        // Throws if i is outside 0 to getMessageCount() - 1 or the msg key is absent; sections
        // made by the copy constructor always have that array, possibly empty.
        return gson.fromJson(json.getAsJsonArray("msg").get(i), ConnectionMessage.class);
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public String getName() {
        return ErrorMessages.getString(json, "name");
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    public JsonBaseSection(JsonObject json) {
        this.json = json;
    }

    /**
     * Copies any section into JSON under the same keys the getters read. A null name is left out,
     * and JsonNull.INSTANCE is stored in place of any null value or null conversion result.
     */
    public JsonBaseSection(JourneySection baseSection) {
        json = new JsonObject();
        JsonElement je;

        // base properties
        if (baseSection.getName() != null) {
            json.addProperty("name", baseSection.getName());
        }
        je = new JsonStop(baseSection.getDepartureStop()).json; //The departure stop
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("depSt", je);

        je = new JsonStop(baseSection.getArrivalStop()).json; //The arrival stop
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("arrSt", je);

        // Plain ints go in as JSON numbers, which getDistance, getDuration and getPassengerCount
        // read back with getAsInt.
        json.addProperty("dist", baseSection.getDistance());
        json.addProperty("dur", baseSection.getDuration());
        je = gson.toJsonTree(baseSection.getChangeRating(), TalnolorDataTypes.ChangeRating.class);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("chgRating", je);
        json.addProperty("chgDur", baseSection.getPassengerCount());

        // attributes
        Type listType = new com.google.gson.reflect.TypeToken<JourneyPropertyList<Attribute>>() {
        }.getType();

        je = gson.toJsonTree(baseSection.getAttributes(), listType);
        if (je == null) {
            je = JsonNull.INSTANCE;
        }
        json.add("attr", je);

        // connection messages
        JsonArray msgArray = new JsonArray();
        // The array is attached before it is filled; the object keeps the array reference, so
        // messages added in the loop still end up under msg.
        json.add("msg", msgArray);
        for (int i = 0; i < baseSection.getMessageCount(); i++) {
            msgArray.add(gson.toJsonTree(baseSection.getMessage(i), ConnectionMessage.class));
        }
    }

    // fixed values of the JSON based implementation
    @Override
    public int getTransferCount() { return -1; }
    @Override
    public int getStopCount() { return -1; }
    @Override
    public TripResult getResult() { return null; }
    @Override
    public boolean isLoaded() { return false; }
    /**
     * The argument is dropped, so getResult keeps returning null.
     */
    @Override
    public void setResult(TripResult tripResult) { }
    @Override
    public boolean matchesFilter(boolean filtered) { return false; }
    @Override
    public boolean isSubscribable() { return false; }
    @Override
    public int getLineCount() { return -1; }
    @Override
    public int getPlatformCount() { return -1; }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public void load(TaskFactory taskFactory, LoadDataCallback loadDataCallback) {
        // nothing to load, report completion right away
        loadDataCallback.onLoadingComplete();
    }
}
