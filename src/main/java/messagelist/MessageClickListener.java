/*
 * Shows the full text of a tapped message row in a dialog. onItemClick reads the message from the
 * row's tag, gathers its text with append, and opens an alert whose OK button only closes it.
 */
package messagelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.api.ConnectionMessage;
import app.collections.CombinedMessage;

import de.talnolor.ui.view.CustomListView;

/**
 * A tap on a message row (its tag is the message) shows the whole message; a combined row shows
 * all of its messages.
 */
public class MessageClickListener implements CustomListView.OnItemClickListener {

    public final Context context;

    public MessageClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // A null view gives a null tag, so the instanceof test below returns before isClickable is
        // reached.
        Object tag = view == null ? null : view.getTag();
        if (!(tag instanceof ConnectionMessage) || !view.isClickable()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        String title = null;
        // A combined row gets no dialog title; each of its messages adds its title and then its
        // text as lines.
        if (tag instanceof CombinedMessage) {
            CombinedMessage combined = (CombinedMessage) tag;
            for (int i = 0; i < combined.getMessageCount(); i++) {
                append(text, combined.getTitleAt(i));
                append(text, combined.getTextAt(i));
            }
        } else {
            ConnectionMessage message = (ConnectionMessage) tag;
            title = message.getTitle();
            append(text, message.getText());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .show();
    }

    /**
     * Skips null or empty parts and puts a newline only between the parts it keeps, so "A", "" and
     * "B" give "A" and "B" on two lines.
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
