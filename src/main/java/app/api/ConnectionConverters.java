/*
 * Converts connections, journey requests, journeys, locations and dates to and from the strings or
 * epoch-millisecond longs that Room stores, with a to and a from method for each type. Every
 * converter returns null for null input, so a null column reads back as null. Connections go
 * through ConnectionJson in both directions and requests through RequestParams.deserialize and
 * serialize. Journeys are written field by field into a Gson JsonObject by journeyToString and
 * read back by wrapping the parsed object in JsonJourney.
 */
package app.api;

import androidx.room.TypeConverter;
import app.connectionservice.JourneyRequest;
import app.journey.ErrorMessages;
import app.journey.json.ConnectionJson;
import app.journey.json.JsonJourney;
import app.journey.json.JsonJourney2;
import app.request.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Location;

import java.util.Date;

/**
 * Converters between data objects and their stored string or timestamp forms.
 */
public class ConnectionConverters {

    /**
     * Counterpart of connectionToString; both directions use ConnectionJson, so a change to one
     * format must be matched in the other.
     */
    @TypeConverter
    public static Connection connectionFromString(String string) {
        return string == null ? null : ConnectionJson.parseConnection(string);
    }

    @TypeConverter
    public static JourneyRequest connectionRequestParamsFromString(String string) {
        // The target class is fixed to JourneyRequest, so the string must come from
        // JourneyRequest.serialize for the round trip to hold.
        return string == null ? null : RequestParams.deserialize(JourneyRequest.class, string);
    }

    @TypeConverter
    public static String connectionRequestParamsToString(JourneyRequest params) {
        return params == null ? null : params.serialize();
    }

    @TypeConverter
    public static String connectionToString(Connection connection) {
        return connection == null ? null : ConnectionJson.connectionToJson(connection);
    }

    @TypeConverter
    public static Date dateFromTimestamp(Long value) {
        // Stored as epoch milliseconds: a timestamp of 0 gives the Date for 1970-01-01T00:00:00Z,
        // and dateToTimestamp turns it back into 0.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public String journeyToString(Journey connection) {
        if (connection == null) {
            return null;
        } else {
            // The Gson converter from ConnectionJson turns nested objects into JSON trees using
            // the declared type passed to each toJsonTree call.
            Gson gson = ConnectionJson.buildConverter();
            JsonObject json = new JsonObject();


            ErrorMessages.putIfNotNull(json, "name", connection.getName());
            ErrorMessages.putIfNotNull(json, "id", connection.getId());
            ErrorMessages.putIfNotNull(json, "nameS", connection.getShortName());
            ErrorMessages.putIfNotNull(json, "cat", connection.getCategory());
            ErrorMessages.putIfNotNull(json, "nr", connection.getJourneyNumber());
            ErrorMessages.putIfNotNull(json, "lineId", connection.getLineId());
            ErrorMessages.putIfNotNull(json, "line", connection.getLineNumber());
            // Unlike the neighbouring fields, "cls" is added without a null check.
            json.addProperty("cls", connection.getProductClass());

            // Gson gives JsonNull for a null source, so "style", "problemState", "overviewStyle"
            // and "detailStyle" are always present, possibly as JSON null.
            JsonElement icon = gson.toJsonTree(connection.getIcon(), RouteDescriptor.class);
            json.add("style", icon != null ? icon : JsonNull.INSTANCE);

            ErrorMessages.putIfNotNull(json, "admin", connection.getAdminCode());

            // "op", "stats", "handle", "freq" and "allstops" are written only when their getter is
            // non-null, so a reader must accept these keys being absent.
            if (connection.getOperator() != null) {
                JsonElement op = gson.toJsonTree(connection.getOperator(), NamedItem.class);
                json.add("op", op != null ? op : JsonNull.INSTANCE);
            }

            if (connection.getStatistics() != null) {
                JsonElement stats = gson.toJsonTree(connection.getStatistics(), LineInfo.class);
                json.add("stats", stats != null ? stats : JsonNull.INSTANCE);
            }

            ErrorMessages.putIfNotNull(json, "lineRC", connection.getLineNumberFromContext());

            JsonElement problemState = gson.toJsonTree(connection.getProblemState(), TalnolorDataTypes.ProblemState.class);
            json.add("problemState", problemState != null ? problemState : JsonNull.INSTANCE);

            ErrorMessages.putIfNotNull(json, "org", connection.getOrigin());

            ErrorMessages.putIfNotNull(json, "dest", connection.getDestination());

            JsonElement overviewStyle = gson.toJsonTree(connection.getOverviewStyle(), LineDescriptor.class);
            json.add("overviewStyle", overviewStyle != null ? overviewStyle : JsonNull.INSTANCE);

            JsonElement detailStyle = gson.toJsonTree(connection.getDetailStyle(), LineDescriptor.class);
            json.add("detailStyle", detailStyle != null ? detailStyle : JsonNull.INSTANCE);

            if (connection.getHandle() != null) {
                JsonElement handle = gson.toJsonTree(connection.getHandle(), JourneyHandle.class);
                json.add("handle", handle != null ? handle : JsonNull.INSTANCE);
            }
            if (connection.getFrequency() != null) {
                JsonElement freq = gson.toJsonTree(connection.getFrequency(), JourneyList.class);
                json.add("freq", freq != null ? freq : JsonNull.INSTANCE);
            }

            // Stops are not converted by Gson; the JsonJourney2 wrapper builds their JSON and its
            // json field is taken as is.
            if (connection.getAllStops() != null) {
                JsonElement stops = new JsonJourney2(connection.getAllStops()).json;
                json.add("allstops", stops != null ? stops : JsonNull.INSTANCE);
            }

            // Returns compact JSON text with one property per key added above.
            return json.toString();
        }
    }

    @TypeConverter
    public static Journey journeyFromString(String string) {
        if (string == null) {
            return null;
        } else {
            // Gson throws JsonSyntaxException for malformed text, and getAsJsonObject throws
            // IllegalStateException if the top-level value is not an object.
            JsonElement element = JsonParser.parseString(string);
            return new JsonJourney(element.getAsJsonObject());
        }
    }

    @TypeConverter
    public static Location locationFromString(String value) {
        // Counterpart of locationToString, which writes getLocationAsString.
        return value == null ? null : Location.createLocation(value);
    }

    @TypeConverter
    public static String locationToString(Location location) {
        return location == null ? null : location.getLocationAsString();
    }

    @TypeConverter
    public static DateTime myCalendarFromTimestamp(Long value) {
        if (value == null) {
            return null;
        } else {
            // DateTime is built empty and then set from the stored millis, mirroring getMillis in
            // myCalendarToTimestamp.
            DateTime instance = new DateTime();
            instance.setMillis(value);
            return instance;
        }
    }

    @TypeConverter
    public static Long myCalendarToTimestamp(DateTime date) {
        return date == null ? null : date.getMillis();
    }
}
