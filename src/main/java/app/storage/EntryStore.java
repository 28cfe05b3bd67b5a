/*
 * Stores Entry objects in a KeyValueStore obtained by name from StoreProvider. put converts an
 * entry's connection, time and request into strings with ConnectionConverters and saves them under
 * the entry's key as the text of one JSON object; get reads that text back and converts each field
 * the other way. getKeys lists every key the store holds.
 */
package app.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.api.Connection;
import app.api.ConnectionConverters;
import app.api.DateTime;
import app.connectionservice.JourneyRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection entries kept in the named key/value store, one JSON text per key.
 */
public class EntryStore {

    public final KeyValueStore store;

    public EntryStore(String name) {
        store = StoreProvider.getStore(name);
    }

    public List<String> getKeys() {
        // The keys go into a new list, so callers can change it without touching the store.
        ArrayList<String> keys = new ArrayList<>();
        for (String key : store.keys()) {
            keys.add(key);
        }
        return keys;
    }

    public void put(Entry item) {
        JsonObject json = new JsonObject();
        // Gson's addProperty stores a null string as JSON null, which string() later reads back as
        // null.
        json.addProperty("connection", ConnectionConverters.connectionToString(item.data));
        json.addProperty("time", ConnectionConverters.myCalendarToTimestamp(item.time));
        json.addProperty("request", ConnectionConverters.connectionRequestParamsToString(item.request));
        // Saving under an existing key replaces the entry stored there.
        store.put(item.key, json.toString());
    }

    public boolean remove(String key) {
        // Returns false when the key is absent, so callers can tell whether anything was removed.
        if (!store.contains(key)) {
            return false;
        }
        store.remove(key);
        return true;
    }

    /** The entry of the key, or null. */
    public Entry get(String key) {
        String text = store.get(key);
        if (text == null) {
            return null;
        }
        // Text that is not a JSON object makes parsing or getAsJsonObject throw; the exception is
        // not caught here.
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        Connection connection = ConnectionConverters.connectionFromString(string(json, "connection"));
        // For example, {"time":null} or a missing time yields null, which is passed as null to
        // myCalendarFromTimestamp.
        Long time = json.has("time") && !json.get("time").isJsonNull() ? json.get("time").getAsLong() : null;
        JourneyRequest request = ConnectionConverters.connectionRequestParamsFromString(string(json, "request"));
        return new Entry(key, connection, ConnectionConverters.myCalendarFromTimestamp(time), request);
    }

    public static String string(JsonObject json, String name) {
        // For example, {"request":null} and an object with no "request" property both give null.
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    public static class Entry {
        public final String key;
        public final Connection data;
        public final DateTime time;
        public final JourneyRequest request;

        public Entry(String key, Connection data, DateTime time, JourneyRequest request) {
            this.key = key;
            this.data = data;
            this.time = time;
            this.request = request;
        }
    }
}
