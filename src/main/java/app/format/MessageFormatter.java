package app.format;

import android.content.Context;
import android.text.TextUtils;

import app.api.ConnectionMessage;

import de.talnolor.data.TalnolorDataTypes;

/**
 * The text of a message as rows show it.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** The message's text, else its title. */
    public static String getText(ConnectionMessage message) {
        return TextUtils.isEmpty(message.getText()) ? message.getTitle() : message.getText();
    }

    /** The text in the message's style; shortened to its first line when shortText. */
    public static CharSequence format(Context context, TalnolorDataTypes.MessageStyleType style, String text, boolean shortText) {
        if (text == null) {
            return null;
        }
        int newline = text.indexOf('\n');
        return shortText && newline >= 0 ? text.substring(0, newline) : text;
    }
}
