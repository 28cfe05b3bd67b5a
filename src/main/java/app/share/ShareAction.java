package app.share;

import android.content.Context;

import app.api.Connection;
import de.talnolor.data.ShareType;

/**
 * Base class for the ways a journey can be shared.
 */
public abstract class ShareAction {
    /**
     * The caller specifies the journey associated with the message share.
     */
    public final Connection journey;
    /**
     * The title content field
     */
    public String title;
    /**
     * the text content field
     */
    public String text;

    /**
     * journey may be null. CalendarShareAction.perform and ShareHelper.fillShareContent then do
     * nothing. title and text stay null until something fills them.
     */
    public ShareAction(Connection connection) {
        journey = connection;
    }

    /**
     * Performs the share action.
     *
     * @param context Android context
     */
    public abstract void perform(Context context);

    /**
     * Type of this action.
     *
     * @return the matching ShareType
     */
    public abstract ShareType getType();
}
