/*
 * Abstract list-adapter base holding a context, a connection list, an optional click listener and
 * a checked flag that starts false; subclasses decide how label text is applied.
 */
package app.journey.ui;

import android.content.Context;
import android.view.View;

import app.api.ConnectionList;

public abstract class ClickableLabelBase extends CustomListAdapter {

    public Context context;
    public View.OnClickListener clickListener;
    public ConnectionList connections;
    public boolean checked = false;

    public ClickableLabelBase(Context context, ConnectionList connections) {
        this.context = context;
        this.connections = connections;
    }

    public abstract void setText(CharSequence text);

}
