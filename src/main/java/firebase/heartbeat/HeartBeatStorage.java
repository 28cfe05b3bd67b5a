package firebase.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartBeatStorage {

    public final SharedPreferences prefs;
    public static HeartBeatStorage instance = null;

    /**
     * Day, month, year and zone name only, so two timestamps on the same calendar day in the
     * default zone format to equal strings.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");

    public HeartBeatStorage(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
        // opened only, its contents are not read here
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", 0);
    }

    // Stores the timestamp for the tag and returns true, unless a timestamp of the same day is already stored.
    public synchronized boolean recordHeartBeat(String tag, long timestamp) {
        // The -1 default is never used, because the key is known to exist here.
        if (prefs.contains(tag)) {
            long lastTimestamp = prefs.getLong(tag, -1L);
            Date date = new Date(lastTimestamp);
            Date date2 = new Date(timestamp);
            SimpleDateFormat simpleDateFormat = DATE_FORMAT;
            String format = simpleDateFormat.format(date);
            String format2 = simpleDateFormat.format(date2);
            // Compared by calendar day, not by elapsed time: one minute before and one minute
            // after midnight are different days.
            if (!format.equals(format2)) {
                // apply() writes to disk in the background but updates the in-memory value at
                // once, so the next call already sees it.
                prefs.edit().putLong(tag, timestamp).apply();
            } else {
                return false;
            }
        } else {
            prefs.edit().putLong(tag, timestamp).apply();
        }
        return true;
    }
}
