package messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push-messaging service's SDK (not on Maven Central): the device's push token,
 * the address the service delivers this app's messages to. Here a token made once per
 * installation and kept; nothing is delivered.
 */
public final class PushToken {

    private PushToken() {
    }

    public static synchronized String get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
