/*
 * Holds the reminders twice: as an in-memory list, read from the preferences "reminders" once in
 * the constructor, and as preference entries keyed by the connection checksum. put and remove
 * change the list and the entries together. The done set of shown stop alerts is read from and
 * written to the preferences directly each time and is not kept in the list. ReminderManager calls
 * put and remove under its own lock; this class does no locking itself.
 */
package reminder;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.Connection;
import app.api.ConnectionConverters;
import app.connectionservice.JourneyRequest;

import notification.alert.ReminderSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stored reminders, one per connection checksum (Connection.getMessageText()), in the
 * SharedPreferences "reminders": "&lt;checksum&gt;#settings" holds ReminderSettings.serialize(),
 * "#connection" and "#request" the connection and its request, "#done" the stop alerts already
 * shown ("&lt;section index&gt;:&lt;1 for departure&gt;").
 */
public class ReminderStorage {

    public final SharedPreferences preferences;
    /**
     * getAll returns this list itself, so callers see later puts and removes; ReminderManager
     * copies it before handing it out.
     */
    public final List<ReminderSettings> reminders = new ArrayList<>();

    public ReminderStorage(Context context) {
        preferences = context.getSharedPreferences("reminders", Context.MODE_PRIVATE);
        // Only keys ending in "#settings" start an entry, and the other keys of the same checksum
        // are read through it. Example: key "abc#settings" gives checksum "abc" and reads
        // "abc#connection" and "abc#request".
        for (String key : preferences.getAll().keySet()) {
            if (!key.endsWith("#settings")) {
                continue;
            }
            String checksum = key.substring(0, key.length() - "#settings".length());
            try {
                Connection connection = ConnectionConverters.connectionFromString(preferences.getString(checksum + "#connection", null));
                JourneyRequest request = ConnectionConverters.connectionRequestParamsFromString(preferences.getString(checksum + "#request", null));
                // Only the connection is checked for null here; the request is passed on as it was
                // read.
                if (connection != null) {
                    reminders.add(new ReminderSettings(connection, request, preferences.getString(key, "")));
                }
            } catch (RuntimeException e) {
                // an entry that no longer reads is left out
            }
        }
    }

    public List<ReminderSettings> getAll() {
        return reminders;
    }

    /** The reminder of the connection with this checksum, or null. */
    public ReminderSettings getByChecksum(String checksum) {
        if (checksum == null) {
            return null;
        }
        for (ReminderSettings settings : reminders) {
            // Matching is by the checksum of each reminder's connection, not by object identity,
            // so a newer connection object with the same checksum still finds the stored reminder.
            if (checksum.equals(settings.connection.getMessageText())) {
                return settings;
            }
        }
        return null;
    }

    /** Stores the reminder, replacing the one of the same connection. */
    public void put(ReminderSettings settings) {
        String checksum = settings.connection.getMessageText();
        // Dropping the old entry first keeps at most one reminder per checksum in the list, and
        // the preference keys are simply overwritten. "#done" is left alone, so alerts already
        // marked shown stay marked when a reminder is replaced.
        ReminderSettings old = getByChecksum(checksum);
        if (old != null) {
            reminders.remove(old);
        }
        reminders.add(settings);
        preferences.edit()
                .putString(checksum + "#settings", settings.serialize())
                .putString(checksum + "#connection", ConnectionConverters.connectionToString(settings.connection))
                .putString(checksum + "#request", ConnectionConverters.connectionRequestParamsToString(settings.request))
                .apply();
    }

    public void remove(ReminderSettings settings) {
        String checksum = settings.connection.getMessageText();
        ReminderSettings old = getByChecksum(checksum);
        if (old != null) {
            reminders.remove(old);
        }
        // Removal also clears "#done", so a reminder stored again later for the same checksum
        // starts with no alerts marked shown.
        preferences.edit()
                .remove(checksum + "#settings")
                .remove(checksum + "#connection")
                .remove(checksum + "#request")
                .remove(checksum + "#done")
                .apply();
    }

    public boolean isDone(ReminderSettings settings, int legIndex, boolean departure) {
        return preferences.getStringSet(settings.connection.getMessageText() + "#done", new HashSet<String>())
                .contains(legIndex + ":" + (departure ? 1 : 0));
    }

    public void markDone(ReminderSettings settings, int legIndex, boolean departure) {
        String key = settings.connection.getMessageText() + "#done";
        // The set from getStringSet is copied before adding, because SharedPreferences does not
        // allow changing the returned set, and the new set is written back. Example: the departure
        // alert of section 2 adds "2:1".
        Set<String> done = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        done.add(legIndex + ":" + (departure ? 1 : 0));
        preferences.edit().putStringSet(key, done).apply();
    }
}
