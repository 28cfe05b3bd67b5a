package app.connectionview;

import androidx.fragment.app.Fragment;

import app.api.Connection;
import app.connectionstate.ConnectionState;
import app.map.MapController;
import mapstate.MapStateHolder;

/**
 * A screen that shows one connection with its header and its route on a map.
 */
public abstract class ConnectionViewFragment extends Fragment {
    public ConnectionState connectionState;
    public MapStateHolder mapState;

    public abstract ConnectionHeader getHeader();

    public abstract void showConnection(Connection connection);

    public abstract MapController getMapController();

    public abstract void updateViews();
}
