/*
 * Adapts a JSON object to JourneyDetails in both directions. One constructor wraps an existing
 * tree, and the other serializes any JourneyDetails into a new tree under the same keys the
 * getters read back. Getters deserialize through a Gson converter on every call, so each call
 * returns fresh objects and edits to them do not reach the JSON. Several values sit under keys
 * that differ from their getter names: warnings under "names", notes under "numbers", infos under
 * "dirs", stop count under "prevStop" and change count under "prog". The writer and the readers
 * must keep these pairs in step.
 */
package app.journey.json;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.data.callbacks.LoadDataCallback;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

import app.api.Attribute;
import app.api.ConnectionMessage;
import app.api.DateTime;
import app.api.JourneyDetails;
import app.api.RangeKey;
import app.api.TripResult;

import app.journey.JsonUtils;

import app.loader.TaskFactory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class JsonJourney2 implements JourneyDetails {

    public final JsonObject json;

    /**
     * Anonymous TypeToken subclasses capture the generic list types so Gson can rebuild
     * JourneyPropertyList instances rather than raw collections.
     */
    public static final Type stringListType = new TypeToken<JourneyPropertyList<String>>() {}.getType();
    public static final Type operationDaysType = new TypeToken<JourneyPropertyList<RangeKey>>() {}.getType();

    public final Gson gson = ConnectionJson.buildConverter();

    public JsonJourney2(JsonObject json) {
        this.json = json;
    }

    public JsonJourney2(JourneyDetails journey) {
        json = new JsonObject();

        JsonElement departureTime = gson.toJsonTree(journey.getDepartureTime(), DateTime.class);
        // A null departure time is stored as JSON null, so "depDate" is always present and
        // getDepartureTime then yields null.
        json.add("depDate", departureTime == null ? JsonNull.INSTANCE : departureTime);
        JsonArray stops = new JsonArray();
        // One stop is copied per leg, so getLegCount on the copy equals the source's leg count;
        // each stop goes through JsonStop's copying constructor.
        for (int i = 0; i < journey.getLegCount(); i++) {
            stops.add(new JsonStop(journey.getStop(i)).json);
        }
        json.add("stops", stops);
        Type type = new TypeToken<JourneyPropertyList<Attribute>>() {}.getType();
        JsonElement attributes = gson.toJsonTree(journey.getAttributes(), type);
        json.add("attr", attributes == null ? JsonNull.INSTANCE : attributes);
        JsonElement operationDays = gson.toJsonTree(journey.getOperationDays(), operationDaysType);
        json.add("opDays", operationDays == null ? JsonNull.INSTANCE : operationDays);
        JsonElement warnings = gson.toJsonTree(journey.getWarnings(), stringListType);
        json.add("names", warnings == null ? JsonNull.INSTANCE : warnings);
        JsonElement notes = gson.toJsonTree(journey.getNotes(), stringListType);
        json.add("numbers", notes == null ? JsonNull.INSTANCE : notes);
        JsonElement infos = gson.toJsonTree(journey.getInfos(), stringListType);
        json.add("dirs", infos == null ? JsonNull.INSTANCE : infos);
        JsonArray messages = new JsonArray();
        // The array is attached before it is filled, and Gson keeps the reference, so elements
        // added in the loop below appear in the stored tree.
        json.add("msg", messages);
        for (int i = 0; i < journey.getMessageCount(); i++) {
            messages.add(gson.toJsonTree(journey.getMessage(i), ConnectionMessage.class));
        }
        // Both counts are stored as plain numbers, and their getters pass -1 as the default.
        json.addProperty("prevStop", journey.getStopCount2());
        json.addProperty("prog", journey.getChangeCount());
    }

    @Override
    public Stop getStop(int index) {
        // Wraps the stored object rather than copying it, so changes made through the returned
        // JsonStop's json field alter this journey's tree.
        return new JsonStop(json.getAsJsonArray("stops").get(index).getAsJsonObject());
    }

    /**
     * No result is held: the argument is discarded, getResult returns null, and isLoaded and
     * isCancelled return false.
     */
    @Override
    public void setResult(TripResult tripResult) {

    }

    @Override
    public TripResult getResult() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public JourneyPropertyList<RangeKey> getOperationDays() {
        return gson.fromJson(json.get("opDays"), operationDaysType);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public DateTime getDepartureTime() {
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public JourneyPropertyList<String> getWarnings() {
        return gson.fromJson(json.get("names"), stringListType);
    }

    @Override
    public JourneyPropertyList<String> getNotes() {
        return gson.fromJson(json.get("numbers"), stringListType);
    }

    @Override
    public JourneyPropertyList<String> getInfos() {
        return gson.fromJson(json.get("dirs"), stringListType);
    }

    @Override
    public int getMessageCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        JsonArray messages = json.getAsJsonArray("msg");
        final JsonElement element = messages.get(index);
        return gson.fromJson(element, ConnectionMessage.class);
    }

    @Override
    public JourneyPropertyList<Attribute> getAttributes() {
        Type type = new TypeToken<JourneyPropertyList<Attribute>>() {}.getType();
        return gson.fromJson(json.get("attr"), type);
    }

    @Override
    public int getLegCount() {
        // Requires a "stops" array. getStop indexes the same array, so its index must be below
        // this count.
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public int getStopCount2() {
        return JsonUtils.getIntProperty(json, "prevStop", -1);
    }

    @Override
    public int getChangeCount() {
        return JsonUtils.getIntProperty(json, "prog", -1);
    }

    @Override
    public void load(TaskFactory taskFactory, LoadDataCallback callback) {

    }
}
