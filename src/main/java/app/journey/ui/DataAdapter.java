/*
 * Holds the message list shown for a model. setModel stores the model and calls reload, which
 * replaces items with what the DataSource loads and then calls onDataChanged so subclasses rebuild
 * from the new list. Count, setModel and reload are synchronized on the adapter, so a count never
 * sees a half-done reload.
 */
package app.journey.ui;

import android.content.Context;

import app.api.ConnectionMessage;
import app.api.MessageSource;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAdapter<T extends MessageSource> extends ModelAdapter<T> {

    public interface DataSource {
        List<ConnectionMessage> load(MessageSource model);
    }

    public DataSource source;

    public List<ConnectionMessage> items = new ArrayList<>();

    public DataAdapter(Context context, T model, DataSource source) {
        super(context, model);
        this.source = source;
    }

    @Override
    public synchronized int getCount() {
        return items.size();
    }

    @Override
    public synchronized void setModel(T model) {
        this.model = model;
        reload();
    }

    public synchronized void reload() {
        this.items = source.load(model);
        onDataChanged();
    }

    public abstract void onDataChanged();

}
