/*
 * Keeps push channels in two separate places that share no data. The first is a static in-memory
 * map from push user id to channel, guarded by the class lock through getChannel and putChannel.
 * The second is a JSON array persisted under the key "channels" of the private preferences
 * "push_channels". storeChannels replaces the whole stored list at once, and loadChannels reads it
 * back as JsonSubscription objects.
 */
package pushstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.journey.json.JsonSubscription;
import de.talnolor.data.PushChannel;

/**
 * The push channels: the channel of each push user in memory, and the list of the device's
 * channels stored as JSON in the preferences "push_channels".
 */
public final class PushChannelStore {

    /**
     * Held only in memory for the life of the process; storeChannels and loadChannels neither read
     * nor write it.
     */
    private static final Map<String, PushChannel> CHANNELS = new HashMap<>();

    private PushChannelStore() {
    }

    public static synchronized PushChannel getChannel(String userId) {
        return CHANNELS.get(userId);
    }

    public static synchronized void putChannel(String userId, PushChannel channel) {
        CHANNELS.put(userId, channel);
    }

    public static void storeChannels(Context context, List<PushChannel> channels) {
        JsonArray array = new JsonArray();
        for (PushChannel channel : channels) {
            // A channel that is already a JsonSubscription adds its own JSON, and any other
            // channel is wrapped first so that it has JSON to add.
            array.add((channel instanceof JsonSubscription ? (JsonSubscription) channel : new JsonSubscription(channel)).json);
        }
        preferences(context).edit().putString("channels", array.toString()).apply();
    }

    public static List<PushChannel> loadChannels(Context context) {
        List<PushChannel> channels = new ArrayList<>();
        // A missing key reads as "[]", so with nothing stored the result is an empty list; each
        // array element must be a JSON object.
        for (JsonElement element : JsonParser.parseString(preferences(context).getString("channels", "[]")).getAsJsonArray()) {
            channels.add(new JsonSubscription(element.getAsJsonObject()));
        }
        return channels;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("push_channels", Context.MODE_PRIVATE);
    }
}
