/*
 * Reads and writes the push agreement flag, the server registration flag and the user id in one
 * private shared-preferences file. Every method opens that file from the given context. Writes use
 * apply, so a read right after sees the new value in memory while saving to disk happens in the
 * background.
 */
package app.push2;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {

    private static final String PREFERENCE_NAME = "com.google.android.c2dm";
    private static final String PREF_DMUSERID = "dm_user_id";
    private static final String PREF_REGISTERED_ON_SERVER = "registered_on_server";
    private static final String PREF_USER_AGREEMENT = "user_agreement";

    public static boolean hasUserAgreement(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Agreement counts as given if the flag is set or a user id is stored. A user who already
        // has an id is therefore treated as agreed even when the flag is false.
        return sharedPreferences.getBoolean(PREF_USER_AGREEMENT, false) || !getDmUserId(context).isEmpty();
    }

    public static void setUserAgreement(Context context, boolean agrees) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREF_USER_AGREEMENT, agrees).apply();
    }

    public static String getDmUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, never null, when no id is stored; hasUserAgreement relies on
        // this when it calls isEmpty.
        return sharedPreferences.getString(PREF_DMUSERID, "");
    }

    public static void setDmUserId(Context context, String dmUserId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PREF_DMUSERID, dmUserId).apply();
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PREF_REGISTERED_ON_SERVER, registered).apply();
    }

}
