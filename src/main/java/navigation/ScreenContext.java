package navigation;

import android.content.Context;

/**
 * The context a navigation stack is filled in.
 */
public final class ScreenContext {
    public final Context context;

    public ScreenContext(Context context) {
        this.context = context;
    }
}
