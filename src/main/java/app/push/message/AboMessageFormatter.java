package app.push.message;

import android.content.Context;

import de.talnolor.common.R;

/** Spoken descriptions (content descriptions) of push subscription rows. */
public final class AboMessageFormatter {

    private AboMessageFormatter() {
    }

    /**
     * "From start to destination, time, n new and m read messages" of a subscription row; rss
     * rows have no destination.
     */
    public static String format(Context context, boolean rss, int unreadCount, int readCount, String start, String destination, String time) {
        StringBuilder text = new StringBuilder();
        if (start != null) {
            text.append(start);
        }
        if (!rss && destination != null) {
            text.append(" - ").append(destination);
        }
        if (time != null && !time.isEmpty()) {
            text.append(", ").append(time);
        }
        text.append(", ").append(context.getResources().getQuantityString(R.plurals.haf_descr_push_new_messages, unreadCount, unreadCount));
        text.append(", ").append(context.getResources().getQuantityString(R.plurals.haf_descr_push_read_messages, readCount, readCount));
        return text.toString();
    }
}
