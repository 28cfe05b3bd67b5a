package app.share;

import android.content.Context;

import de.talnolor.utils.AppUtils;

import app.api.Connection;
import de.talnolor.data.ShareType;

/**
 * Shares a journey by mail.
 */
public class MailShareAction extends ShareAction {

    /**
     * The caller specifies the journey associated with the message share.
     *
     * @param connection HCI journey with the complete trip plan
     */
    public MailShareAction(Connection connection) {
        super(connection);
    }

    /**
     * Opens a mail with the title as subject and the text as body.
     */
    @Override
    public void perform(Context context) {
        // Only title and text are used, so unlike the calendar action this also runs when journey
        // is null. Both are null unless filled beforehand.
        AppUtils.sendMessage(
                context,
                title,
                text,
                null,
                4
        );
    }

    @Override
    public ShareType getType() {
        return ShareType.MAIL;
    }
}
