/*
 * Turns one message into a padded TextView whose lines are the message's non-empty parts, chosen
 * by the tag's type, and stores the message as the view's tag. Every branch of createView feeds
 * its parts through append, which decides where the line breaks go.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ConnectionMessage;
import app.collections.CombinedMessage;

import messages.MessageTag;

/**
 * Builds the row view of a message in the format of its tag (MessageMappingLoader: 1 icon,
 * 2 combined, 3 title, 4 short, 6/7 attribute); the row's tag is the message.
 */
public final class EnumConverters {

    public final Context context;
    public final boolean clickable;

    public EnumConverters(Context context, boolean clickable) {
        this.context = context;
        this.clickable = clickable;
    }

    public View createView(ConnectionMessage message, MessageTag tag) {
        TextView view = new TextView(context);
        // 8 dp converted to pixels; at density 2.0 this is 16 px left and right and 8 px at top
        // and bottom.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        StringBuilder text = new StringBuilder();
        // A null tag counts as type 0, which reaches the last branch and shows both title and
        // text.
        int type = tag == null ? 0 : tag.type;
        // This check comes before any type test, so a combined message always lists each member's
        // title and text, whatever its tag says.
        if (message instanceof CombinedMessage) {
            for (ConnectionMessage member : ((CombinedMessage) message).messages) {
                append(text, member.getTitle());
                append(text, member.getText());
            }
        } else if (type == 3 || type == 1) {
            append(text, message.getTitle());
        } else if (type == 4) {
            // TextUtils.isEmpty also accepts null, so a missing or empty summary falls back to the
            // title.
            append(text, !TextUtils.isEmpty(message.getSummary()) ? message.getSummary() : message.getTitle());
        } else {
            append(text, message.getTitle());
            append(text, message.getText());
        }
        view.setText(text);
        view.setContentDescription(text);
        // Setting the message as the tag lets code that only holds the view get the message back.
        view.setTag(message);
        return view;
    }

    /**
     * Null and empty parts are skipped, and a newline goes only between two kept parts, so there
     * is never a leading or trailing break; title "A" with text "" gives "A".
     */
    public static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
