package app.push;

import android.content.Context;

import de.talnolor.data.PushChannel;

import pushstore.PushChannelStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Push channel lookups.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /** The device's stored push channels whose ids are in ids, in stored order. */
    public static List<PushChannel> channelsFor(Context context, List<String> ids) {
        List<PushChannel> channels = new ArrayList<>();
        for (PushChannel channel : PushChannelStore.loadChannels(context)) {
            if (ids.contains(channel.getId())) {
                channels.add(channel);
            }
        }
        return channels;
    }
}
