package app.connectionview;

import android.view.View;

import app.api.Connection;
import app.connectionstate.ConnectionState;

/**
 * The header of a connection view. It is wired to a connection state on the first update (see
 * ListenerAdapter.onConnectionUpdated).
 */
public abstract class ConnectionHeader {
    public ConnectionState state;
    public ConnectionViewFragment fragment;
    public View headerView;
    public StateObserver stateObserver;
    public boolean observing;
    public Connection connection;
    public Connection secondary;

    public abstract void bind();

    public abstract void refresh();

    public abstract int getState();

    public abstract void updateState(int state);

    /** The click listener of the header view. */
    public class ClickHandler implements View.OnClickListener {
        public final ConnectionState state;
        public final Connection connection;

        public ClickHandler(ConnectionState state, Connection connection) {
            this.state = state;
            this.connection = connection;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /** The header's observer of its connection state. */
    public class StateObserver {
        public final ConnectionState state;

        public StateObserver(ConnectionState state) {
            this.state = state;
        }
    }
}
