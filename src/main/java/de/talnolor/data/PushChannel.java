/*
 * Declares accessors for a push channel's id, name, address, title, description, priority, enabled
 * state, options and supported channel types; title, description and priority are read-only here.
 * Options are ChannelOption values, each an immutable pair of an int type and a string value. Each
 * option converts to and from a Gson JsonObject with TYPE and VALUE keys.
 */
package de.talnolor.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public interface PushChannel {

   class ChannelOption {
        public final int type;
        public final String value;

        public ChannelOption(int type, String value) {
            this.type = type;
            this.value = value;
        }

        /**
         * TYPE is read as the decimal text of the int type; VALUE is kept as a string.
         */
        public static ChannelOption fromJson(JsonObject jsonObject) {
            // Gson's get returns null for a missing key, which then fails on getAsString, and TYPE
            // must read as a decimal integer or parseInt throws NumberFormatException. For
            // example, {"TYPE":"3","VALUE":"x"} gives type 3 and value x.
            return new ChannelOption(Integer.parseInt(jsonObject.get("TYPE").getAsString()), jsonObject.get("VALUE").getAsString());
        }

        /**
         * Writes the same TYPE and VALUE keys that fromJson reads, so the two round-trip.
         */
        public JsonObject toJson() {
            JsonObject jsonObject = new JsonObject();
            // The int type is written as a JSON string, so 3 becomes "3", which is the form
            // fromJson parses back.
            JsonElement typeElement = new com.google.gson.Gson().toJsonTree(String.valueOf(this.type));
            jsonObject.add("TYPE", typeElement);
            JsonElement valueElement = new com.google.gson.Gson().toJsonTree(this.value);
            jsonObject.add("VALUE", valueElement);
            return jsonObject;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ChannelOption)) {
                return false;
            }
            ChannelOption channelOption = (ChannelOption) obj;
            return this.type == channelOption.type && this.value.equals(channelOption.value);
        }

        @Override
        public int hashCode() {
            // A null value counts as 0, so type 2 with a null value hashes to 62, and type 2 with
            // value v gives 62 plus v's hash.
            return 31 * this.type + (this.value == null ? 0 : this.value.hashCode());
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    public enum ChannelType {
        UNDEF,
        DETAILS_JOURNEY,
        DETAILS_CONNECTION,
        DETAILS_INTERVAL,
        STATISTICS_REGION,
        STATISTICS_LINE,
        STATISTICS_STOP,
        STATISTICS_ORGANISATION,
        FEED_RSS,
        FEED_TWITTER,
        INCOMP
    }

    List<ChannelOption> getOptions();

    int getPriority();

    String getDescription();

    String getTitle();

    List<ChannelType> getSupportedTypes();

    String getId();

    boolean isEnabled();

    void setId(String id);

    /** The address push messages of this channel are sent to (the device's push token). */
    void setAddress(String address);

    void setName(String name);

    void setEnabled(boolean enabled);

    void setOptions(List<ChannelOption> options);
    void setSupportedTypes(List<ChannelType> supportedTypes);

    String getName();

}
