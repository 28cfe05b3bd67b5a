/*
 * Keeps one map session per screen and answers the MapCallbacks calls by forwarding them to the
 * view model of that session's map screen. forScreen creates the session on first use, and the
 * session is removed when the screen is destroyed. The map screen is made lazily, and reset()
 * drops it so the next call makes a new one.
 */
package screens;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.base.BaseScreen;
import app.config.MapCallbacks;
import app.maps.tiles.ZoomMode;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The map of a screen's session: the map screen it opens for what its rows show (e.g. the route
 * of a walk) and the map's view model. reset() starts a new session (a new map).
 */
public final class ScreenSession implements MapCallbacks {

    /**
     * Weak keys let a screen be collected even without a destroy event; forScreen and the destroy
     * observer both lock on the class.
     */
    public static final Map<Fragment, ScreenSession> sessions = new WeakHashMap<>();

    public final BaseScreen screen;
    public MapScreen mapScreen;

    private ScreenSession(BaseScreen screen) {
        this.screen = screen;
    }

    public static synchronized ScreenSession forScreen(BaseScreen screen) {
        ScreenSession session = sessions.get(screen);
        if (session == null) {
            session = new ScreenSession(screen);
            sessions.put(screen, session);
            // The observer is added only when the session is created, and it drops the entry on
            // ON_DESTROY.
            screen.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    synchronized (ScreenSession.class) {
                        sessions.remove(screen);
                    }
                }
            });
        }
        return session;
    }

    public void reset() {
        mapScreen = null;
    }

    public MapScreen getMapScreen() {
        if (mapScreen == null) {
            mapScreen = MapScreen.create("default");
        }
        return mapScreen;
    }

    @Override
    public MapViewModel getViewModel() {
        // Looks the view model up for the activity and the current map screen, creating the map
        // screen if needed; requireActivity throws when the screen is not attached.
        return MapViewModel.forScreen(screen.requireActivity(), getMapScreen());
    }

    @Override
    public void centerOn(GeoPoint geoPoint) {
        getViewModel().zoomTo(new ZoomPositionBuilder().setBounds(geoPoint).setIsAnimated(true));
    }

    @Override
    public void zoomTo(ZoomPositionBuilder zoomPosition) {
        getViewModel().zoomTo(zoomPosition);
    }

    @Override
    public void clear() {
        getViewModel().setRoute(null);
    }

    /** Puts the data on the map; with show the map screen opens. */
    @Override
    public void showMapData(MapData data, boolean show) {
        // The data is attached with animated zoom even when show is false or there is no
        // navigation; in that case the map screen is simply not opened.
        getViewModel().attach(data, data, ZoomMode.ZOOM_ANIMATED);
        if (show && screen.getNavigation() != null) {
            screen.getNavigation().showScreen(getMapScreen(), 7);
        }
    }
}
