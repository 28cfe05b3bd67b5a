/*
 * Feeds a list view one ConnectionView per entry of a ConnectionList. setConnections swaps in the
 * list and tells the view to redraw, getCount reads the list's page count, and getView binds each
 * reused or newly inflated row to the connection at its position.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.api.Connection;
import app.api.ConnectionList;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;

/**
 * The rows of a connection list, one ConnectionView per connection.
 */
public class ListAdapter extends BaseAdapter {
    /** Listeners given to the adapter's owner for its list. */
    public interface Callback {
    }

    public interface ListItemCallback {
    }

    public final Context context;
    public ConnectionList connections;

    public ListAdapter(Context context) {
        this.context = context;
    }

    public void setConnections(ConnectionList connections) {
        this.connections = connections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero while no list is set, so getItem and getView are not reached before setConnections.
        return connections == null ? 0 : connections.getPageCount();
    }

    @Override
    public Connection getItem(int position) {
        return connections.getConnection(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles convertView only when it is already a ConnectionView; otherwise it inflates one
        // with attachToRoot false, leaving the list view to add it.
        ConnectionView view = convertView instanceof ConnectionView ? (ConnectionView) convertView
                : (ConnectionView) LayoutInflater.from(context).inflate(R.layout.haf_view_connection_overview_item, parent, false);
        view.setConnection(connections, getItem(position), position, -1, false, false, null, null, null);
        return view;
    }
}
