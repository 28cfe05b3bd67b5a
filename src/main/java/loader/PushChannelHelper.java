package loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.UUID;

import app.journey.json.JsonSubscription;
import app.push2.PushPreferences;
import de.talnolor.app.MainConfig;
import de.talnolor.data.PushChannel;
import pushstore.PushChannelStore;

/**
 * The device's push channel of a push user: built for the push token (address), and the checks
 * before a registration.
 */
public final class PushChannelHelper {

    /** Priority of the channel of this device (the app's own push channel). */
    public static final int PRIORITY_DEVICE = 3;

    private PushChannelHelper() {
    }

    /** A new enabled device channel for the user's subscriptions, sent to address. */
    public static PushChannel createChannel(Context context, String userId, String address, boolean simulateUserInteraction) {
        JsonObject json = new JsonObject();
        json.addProperty("id", UUID.randomUUID().toString());
        json.addProperty("name", userId);
        json.addProperty("address", address);
        json.addProperty("active", "true");
        json.addProperty("type", String.valueOf(PRIORITY_DEVICE));
        json.addProperty("language", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        JsonArray types = new JsonArray();
        for (PushChannel.ChannelType type : new PushChannel.ChannelType[]{PushChannel.ChannelType.DETAILS_CONNECTION,
                PushChannel.ChannelType.DETAILS_INTERVAL, PushChannel.ChannelType.DETAILS_JOURNEY,
                PushChannel.ChannelType.STATISTICS_REGION, PushChannel.ChannelType.STATISTICS_LINE}) {
            types.add(new JsonPrimitive(type.name()));
        }
        json.add("subscription_types", types);
        json.add("options", new JsonArray());
        return new JsonSubscription(json);
    }

    /**
     * The channel to keep for the user after its address or enabled state changed; the server
     * keeps no channels of its own, so this is the channel as changed.
     */
    public static PushChannel updateChannel(Context context, String userId, PushChannel channel, boolean simulateUserInteraction) {
        return channel;
    }

    public static List<PushChannel> loadChannels(Context context) {
        return PushChannelStore.loadChannels(context);
    }

    /** The app asks for a user agreement (PUSH_USER_AGREEMENT_REQUIRED) that was not given. */
    public static boolean isUserAgreementMissing(Context context) {
        return MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false) && !PushPreferences.hasUserAgreement(context);
    }

    /** A registration without the user's doing is postponed while the device is offline. */
    public static boolean canRegisterNow(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
