/*
 * Base for list adapters bound to one message-source model, which setModel can swap; the label
 * defaults to empty.
 */
package app.journey.ui;

import android.content.Context;

import app.api.MessageSource;

public abstract class ModelAdapter<T extends MessageSource> extends CustomListAdapter {
    public Context context;
    public T model;

    public ModelAdapter(Context context, T model) {
        super();
        this.context = context;
        this.model = model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public CharSequence getLabel() {
        return "";
    }
}
