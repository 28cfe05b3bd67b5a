package app.actions;

import android.content.Context;

/** Gives the actions offered on an item of a list (take me there, history...). */
public class ItemActionsProvider {
    public final Context context;

    public ItemActionsProvider(Context context) {
        this.context = context;
    }
}
