package guidance;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.api.Connection;
import app.config.NavigationSettings;
import app.connectionservice.JourneyRequest;

import de.talnolor.utils.AppUtils;

import navigation.NavigationController;

import java.util.ArrayList;
import java.util.List;

/**
 * State and listeners of a navigation along a connection; subclasses follow its sections.
 */
public abstract class BaseNavigationManager {

    public final Context context;
    public Connection connection;
    public JourneyRequest request;
    public NavigationSettings settings;

    public boolean running;
    public boolean stopped;
    public boolean finished;
    public boolean arrived;
    public boolean updating;

    public final List<NavigationListener> listeners = new ArrayList<>();

    public BaseNavigationManager(Context context, Connection connection, JourneyRequest request) {
        this.context = context;
        this.connection = connection;
        this.request = request;
    }

    public abstract boolean isTripDue();

    /** Starts the navigation; false when nothing is left to navigate. */
    public abstract boolean start();

    public abstract void stop();

    /** Started and not stopped since: stop() leaves running set and sets stopped. */
    public boolean isRunning() {
        return running && !stopped;
    }

    public abstract void replaceConnection(Connection connection, JourneyRequest request, NavigationSettings settings);

    /**
     * Navigates the connection from now on: stores it as the navigated connection
     * (NavigationController: push subscription, automatic reminder) and starts with it, ending a
     * running navigation first. host is the screen that asks for it.
     */
    public void launch(Connection connection, JourneyRequest request, Fragment host) {
        new NavigationController(context).setConnection(connection, request);
        if (isRunning()) {
            stop();
        }
        replaceConnection(connection, request, settings);
        stopped = false;
        running = start();
    }

    public void addListener(NavigationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NavigationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells every listener the event on the UI thread. */
    public void dispatchEvent(NavigationEvent event) {
        synchronized (listeners) {
            for (NavigationListener listener : listeners) {
                AppUtils.runOnUiThread(new ListenerNotifier(listener, event.ordinal()));
            }
        }
    }

    public void notifySectionChanged() {
        dispatchEvent(NavigationEvent.SECTION_CHANGED);
    }

    public void onSkipCountChanged() {
        dispatchEvent(NavigationEvent.SKIP_COUNT_CHANGED);
    }

    public void onConnectionChanged() {
        dispatchEvent(NavigationEvent.CONNECTION_CHANGED);
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /** Runs the task on the UI thread. */
    public void execute(Runnable task) {
        AppUtils.runOnUiThread(task);
    }
}
