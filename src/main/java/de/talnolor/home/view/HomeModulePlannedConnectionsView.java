package de.talnolor.home.view;

import android.content.Context;

import app.config.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The planned connections module of the home screen (shows its caption); it keeps the listeners
 * registered for changes of the planned connections.
 */
public class HomeModulePlannedConnectionsView extends HomeModuleView {

    public AppEnvironment environment;
    public ChangeListener changeListener;
    public final List<ChangeListener> changeListeners = new ArrayList<>();

    public HomeModulePlannedConnectionsView(Context context) {
        super(context);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /** Told when the planned connections change. */
    public class ChangeListener {
    }
}
