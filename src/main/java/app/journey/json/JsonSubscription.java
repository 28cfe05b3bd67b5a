/*
 * Exposes a push channel stored in a JsonObject, either copied from another PushChannel or wrapped
 * from existing JSON. Nothing is cached: every getter reads json and every setter writes it, so
 * edits through setters show up immediately in json. The enabled flag and the priority are stored
 * as strings and converted back on read.
 */
package app.journey.json;

import java.util.ArrayList;
import java.util.List;

import app.journey.ErrorMessages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.talnolor.data.PushChannel;

public class JsonSubscription implements PushChannel {

    public final JsonObject json;

    public JsonSubscription(PushChannel channel) {
        json = new JsonObject();

        ErrorMessages.putString(json, "id", channel.getId());
        ErrorMessages.putString(json, "name", channel.getName());
        ErrorMessages.putString(json, "address", channel.getTitle());
        // Stored as the text "true" or "false", and the priority under "type" as its decimal
        // string; setEnabled uses the same string form.
        ErrorMessages.putString(json, "active", channel.isEnabled() + "");
        ErrorMessages.putString(json, "type", String.valueOf(channel.getPriority()));

        JsonArray a = new JsonArray();
        // The array is added before it is filled; since json keeps a reference to it, the later
        // additions still land in the stored array.
        json.add("subscription_types", a);
        for (ChannelType type : channel.getSupportedTypes()) {
            a.add(new JsonPrimitive(type.name()));
        }

        ErrorMessages.putString(json, "language", channel.getDescription());
        setOptions(channel.getOptions());
    }

    public JsonSubscription(JsonObject jsonObject) {
        json = jsonObject;
    }

    @Override
    public boolean isEnabled() {
        return ErrorMessages.getBoolean(json, "active");
    }

    @Override
    public int getPriority() {
        // A value that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(ErrorMessages.getString(json, "type"));
    }

    @Override
    public List<ChannelOption> getOptions() {
        List<ChannelOption> options = new ArrayList<>();
        // Expects "options" to hold an array of objects, each rebuilt by ChannelOption.fromJson;
        // the copy constructor creates it through setOptions.
        for (JsonElement jsonElement : json.get("options").getAsJsonArray()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            options.add(ChannelOption.fromJson(jsonObject));
        }
        return options;
    }

    @Override
    public String getId() {
        return ErrorMessages.getString(json, "id");
    }

    @Override
    public String getName() {
        return ErrorMessages.getString(json, "name");
    }

    @Override
    public String getTitle() {
        return ErrorMessages.getString(json, "address");
    }

    @Override
    public String getDescription() {
        return ErrorMessages.getString(json, "language");
    }

    @Override
    public List<ChannelType> getSupportedTypes() {
        List<ChannelType> channelTypes = new ArrayList<>();
        for (JsonElement jsonElement : json.get("subscription_types").getAsJsonArray()) {
            // Types are stored by enum name, so a name with no matching ChannelType makes valueOf
            // throw IllegalArgumentException.
            channelTypes.add(ChannelType.valueOf(jsonElement.getAsString()));
        }
        return channelTypes;
    }

    @Override
    public void setName(String title) {
        ErrorMessages.putString(json, "name", title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        ErrorMessages.putString(json, "active", enabled + "");
    }

    @Override
    public void setOptions(List<ChannelOption> options) {
        // Replaces the whole "options" array rather than merging; an empty list stores an empty
        // array.
        JsonArray j = new JsonArray();
        json.add("options", j);
        for (ChannelOption option : options) {
            JsonObject jsonObject = option.toJson();
            j.add(jsonObject);
        }
    }

    @Override
    public void setSupportedTypes(List<ChannelType> supportedTypes) {
        JsonArray a = new JsonArray();
        for (ChannelType type : supportedTypes) {
            a.add(new JsonPrimitive(type.name()));
        }
        json.add("subscription_types", a);
    }

    @Override
    public void setAddress(String address) {
        ErrorMessages.putString(json, "address", address);
    }

    @Override
    public void setId(String id) {
        ErrorMessages.putString(json, "id", id);
    }
}
