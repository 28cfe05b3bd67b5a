package texts;

import android.content.Context;

/**
 * A string resource and its format arguments, formatted when a context is at hand.
 */
public class FormattedText {

    public final int resId;
    public final Object[] args;

    public FormattedText(int resId, Object... args) {
        this.resId = resId;
        this.args = args;
    }

    public String getText(Context context) {
        return context.getString(resId, args);
    }
}
