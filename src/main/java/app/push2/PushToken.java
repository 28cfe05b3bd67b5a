package app.push2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's push token: the address the push-messaging service delivers this app's messages
 * to. Stand-in for the messaging service: a token made once per installation and kept.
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
