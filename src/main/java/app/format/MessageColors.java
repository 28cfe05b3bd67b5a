package app.format;

import android.content.Context;

import app.api.ConnectionMessage;

import de.talnolor.utils.GraphicUtils;

/**
 * The icon of a message (drawable "haf_&lt;icon name&gt;", else the plain message icon).
 */
public final class MessageColors {

    private MessageColors() {
    }

    public static int getColor(Context context, ConnectionMessage message) {
        String name = message.getIconName();
        int id = name == null ? 0 : GraphicUtils.getDrawableId(context, "haf_" + name, 0);
        return id != 0 ? id : de.talnolor.common.R.drawable.haf_message;
    }
}
