package de.talnolor.home.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.api.Connection;
import app.config.AppEnvironment;
import app.favorites.SharedStore;
import app.history.HistoryAdapter;
import app.itemactions.MyTripsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The planned connections module of the home screen: the connections saved in my trips, one row
 * each, read each time the module is shown; a tapped row opens its details. It keeps the listeners
 * registered for changes of the planned connections.
 */
public class HomeModulePlannedConnectionsView extends HomeModuleView {

    public AppEnvironment environment;
    public ChangeListener changeListener;
    public final List<ChangeListener> changeListeners = new ArrayList<>();
    public final LinearLayout connectionList;

    public HomeModulePlannedConnectionsView(Context context) {
        super(context);
        connectionList = new LinearLayout(context);
        connectionList.setOrientation(VERTICAL);
        addView(connectionList);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showConnections();
    }

    public void showConnections() {
        connectionList.removeAllViews();
        HistoryAdapter<Connection> adapter = new HistoryAdapter<>(SharedStore.getFavorites().getAll(), new MyTripsClickListener(environment.getNavigator()));
        for (int i = 0; i < adapter.getCount(); i++) {
            connectionList.addView(adapter.getView(i, null, connectionList));
        }
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /** Told when the planned connections change. */
    public class ChangeListener {
    }
}
