package listeners;

import android.content.Context;

import messagelist.MessageClickListener;

/**
 * The message row click of the tariff lists: the same as messagelist.MessageClickListener.
 */
public class MessageItemClickListener extends MessageClickListener {
    public MessageItemClickListener(Context context) {
        super(context);
    }
}
