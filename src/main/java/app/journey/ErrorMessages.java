package app.journey;

import android.content.Context;

import app.api.DateTime;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.IndividualSection;
import app.api.LineDescriptor;
import app.api.RouteDescriptor;
import app.journey.json.ConnectionJson;
import app.share.ShareAction;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.RequestErrorException;

/**
 * Small static helpers shared across the app: key=value text, separator split/join, JSON
 * properties, snackbars and request errors.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    // ---- text ----

    /**
     * Splits on the literal separator (no regular expression) and keeps empty parts, also trailing
     * ones. Null or empty text gives an empty array.
     */
    public static String[] split(String text, String separator) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Joins the items' string forms (null as "null") with the separator. */
    public static String join(Object[] items, CharSequence separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String join(Iterable<?> items, CharSequence separator) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return join(list.toArray(), separator);
    }

    /**
     * Reads "key=value" lines into a map in line order. The value is everything after the first
     * '='; lines without '=' are skipped.
     */
    public static Map<String, String> parseToMap(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String line : text.split("\n")) {
            int index = line.indexOf('=');
            if (index > 0) {
                map.put(line.substring(0, index), line.substring(index + 1));
            }
        }
        return map;
    }

    public static Map<String, String> toMap(String text) {
        return parseToMap(text);
    }

    /** Bytes of the given charset to a string. */
    public static String decodeString(byte[] data, int offset, int length, String charsetName) {
        return new String(data, offset, length, Charset.forName(charsetName));
    }

    /** A product bit mask as the text the products field holds: character i is '1' where bit i is set. */
    public static String toProductString(int productMask) {
        return new StringBuilder(Integer.toBinaryString(productMask)).reverse().toString();
    }

    /** The default products field for the given product bits. */
    public static String getDefaultProducts(int productBits) {
        return toProductString(productBits);
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    // ---- JSON ----

    private static JsonElement value(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    /** The property as text, or null when it is missing or JSON null. */
    public static String getString(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? element.getAsString() : null;
    }

    public static String getStringProperty(JsonObject json, String key) {
        return getString(json, key);
    }

    public static int getInt(JsonObject json, String key, int defaultValue) {
        JsonElement element = value(json, key);
        return element != null ? element.getAsInt() : defaultValue;
    }

    /** True only for a stored true (boolean or the text "true"). */
    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null && element.getAsBoolean();
    }

    public static Integer optInteger(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? element.getAsInt() : null;
    }

    public static Double optDouble(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? element.getAsDouble() : null;
    }

    /** org.json form: null when the key is absent or JSON null. */
    public static Integer optInteger(org.json.JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optInt(key) : null;
    }

    public static Double optDouble(org.json.JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optDouble(key) : null;
    }

    /** Writes the text; null is written as JSON null, so the key is present either way. */
    public static void putString(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    public static void addString(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    public static void addProperty(JsonObject json, String key, String value) {
        json.addProperty(key, value);
    }

    /** Writes the text only when it is not null. */
    public static void putIfNotNull(JsonObject json, String key, String value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    public static void putElement(JsonObject json, String key, JsonElement element) {
        json.add(key, element);
    }

    /** The property read through the connection converter, or null when missing or JSON null. */
    public static RouteDescriptor getRouteDescriptor(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? ConnectionJson.buildConverter().fromJson(element, RouteDescriptor.class) : null;
    }

    public static RouteDescriptor getIcon(JsonObject json, String key) {
        return getRouteDescriptor(json, key);
    }

    public static LineDescriptor getLineDescriptor(JsonObject json, String key) {
        JsonElement element = value(json, key);
        return element != null ? ConnectionJson.buildConverter().fromJson(element, LineDescriptor.class) : null;
    }

    /** Walks and transfers are drawn dotted, every other section solid. */
    public static TalnolorDataTypes.LineStyle getSectionStyle(IndividualSection section) {
        TalnolorDataTypes.IVGisType type = section.getType();
        if (type == TalnolorDataTypes.IVGisType.WALK || type == TalnolorDataTypes.IVGisType.TRANSFER) {
            return TalnolorDataTypes.LineStyle.DOTTED;
        }
        return TalnolorDataTypes.LineStyle.SOLID;
    }

    public static TalnolorDataTypes.LineStyle describe(IndividualSection section) {
        return getSectionStyle(section);
    }

    // ---- user interface ----

    public static Snackbar make(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static Snackbar make(View view, int textRes, int duration) {
        return Snackbar.make(view, textRes, duration);
    }

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static Snackbar createSnackbar(View view, int textRes, int duration) {
        return Snackbar.make(view, textRes, duration);
    }

    public static Snackbar createTextSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static void show(Context context, ShareAction action) {
        action.perform(context);
    }

    // ---- request errors ----

    public static CharSequence getErrorText(Context context, RequestError error) {
        return app.format.ErrorMessages.getLocationText(context, error);
    }

    /** The error an exception carries, or an UNKNOWN error with the exception's message. */
    public static RequestError fromThrowable(Throwable t) {
        return fromThrowableWithFallback(t, t.getMessage(), RequestError.ErrorType.UNKNOWN);
    }

    public static RequestError fromThrowableWithFallback(Throwable t, String text, RequestError.ErrorType type) {
        if (t instanceof RequestErrorException) {
            return ((RequestErrorException) t).error;
        }
        return new RequestError(type, text);
    }

    /** The fallback text is used when the exception has no message of its own. */
    public static RequestError fromException(Exception e, String fallbackText) {
        String message = e.getMessage();
        return fromThrowableWithFallback(e, message != null && !message.isEmpty() ? message : fallbackText,
                RequestError.ErrorType.UNKNOWN);
    }

    /** The line style of a walk between two journeys. */
    public static TalnolorDataTypes.LineStyle walkLineStyle() {
        return TalnolorDataTypes.LineStyle.DOTTED;
    }

    // The next day of a subscription's operation days.

    /** Whether the subscription runs on a day. */
    public interface DayLookup {
        boolean hasOnDay(DateTime day);
    }

    public static DateTime findAvailableDate(DateTime begin, String days, DateTime time, DayLookup lookup) {
        return findAvailableDate(begin != null ? Integer.valueOf(begin.toDayNumber()) : null, days, time, lookup);
    }

    /**
     * The first day (at the time of day of time) of days ("1"/"0" per day from day number
     * beginDay) that lookup accepts; null when none does or a value is missing.
     */
    public static DateTime findAvailableDate(Integer beginDay, String days, DateTime time, DayLookup lookup) {
        if (beginDay == null || days == null || time == null) {
            return null;
        }
        for (int i = 0; i < days.length(); i++) {
            if (days.charAt(i) == '1') {
                DateTime day = new DateTime(beginDay + i, time.getTimeOfDay());
                if (lookup.hasOnDay(day)) {
                    return day;
                }
            }
        }
        return null;
    }
}
