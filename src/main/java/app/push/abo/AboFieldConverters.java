/*
 * Static pairs that turn subscription fields into database column text and back, where each
 * fromString reverses its toString.
 */
package app.push.abo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Subscription;

/**
 * Stored forms of the subscription fields: the status by name, the weekdays as "1"/"0" per day
 * (e.g. "1111100"), string lists as a JSON array. null stays null.
 */
public final class AboFieldConverters {

    private AboFieldConverters() {
    }

    public static String statusToString(Subscription.SubscriptionStatus status) {
        return status == null ? null : status.name();
    }

    public static Subscription.SubscriptionStatus statusFromString(String value) {
        // valueOf throws IllegalArgumentException for text that names no constant.
        return value == null ? null : Subscription.SubscriptionStatus.valueOf(value);
    }

    public static String weekdaysToString(boolean[] weekdays) {
        if (weekdays == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (boolean day : weekdays) {
            sb.append(day ? '1' : '0');
        }
        return sb.toString();
    }

    public static boolean[] weekdaysFromString(String value) {
        if (value == null) {
            return null;
        }
        // The array length follows the text, not a fixed count of days. Any character other than
        // '1' reads as false; for example, "10x" gives true, false, false.
        boolean[] weekdays = new boolean[value.length()];
        for (int i = 0; i < weekdays.length; i++) {
            weekdays[i] = value.charAt(i) == '1';
        }
        return weekdays;
    }

    public static String stringListToString(List<String> list) {
        return list == null ? null : new Gson().toJson(list);
    }

    public static List<String> stringListFromString(String value) {
        // The anonymous TypeToken subclass carries the generic type, so Gson builds an ArrayList
        // of strings. Malformed JSON makes fromJson throw.
        return value == null ? null : new Gson().<ArrayList<String>>fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
    }
}
