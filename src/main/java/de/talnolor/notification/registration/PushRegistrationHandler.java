package de.talnolor.notification.registration;

import android.content.Context;

import app.push2.PushToken;
import app.push2.UserPushRegistration;

/**
 * Registers the device for push messages with the push server: the push user and the push
 * channel (the address messages are sent to). The app's instance is the user registration.
 */
public abstract class PushRegistrationHandler {

    private static PushRegistrationHandler instance;

    public static synchronized PushRegistrationHandler getInstance() {
        if (instance == null) {
            instance = new UserPushRegistration();
        }
        return instance;
    }

    /**
     * Creates or confirms the push user userId (none yet: empty) with the channel to address;
     * true on success. simulateUserInteraction lets a registration run that would be postponed.
     */
    public abstract boolean register(Context context, String userId, String address, boolean simulateUserInteraction);

    /** The registered push user, empty when there is none. */
    public abstract String getUserId(Context context);

    /** Registers the device when it has no push user yet; true when it has one. */
    public boolean registerIfMissing(Context context) {
        String userId = getUserId(context);
        return !userId.isEmpty() || register(context, userId, PushToken.get(context), false);
    }
}
