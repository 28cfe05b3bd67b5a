/*
 * Each test builds TalnolorApp, puts a MapScreen into its navigation through open, and drives the
 * screen through the MapViewModel tied to that screen and app. Results are read straight off the
 * screen's GoogleMap (markers, polylines, visible bounds) and off its views. Each change to the
 * model is followed by idling the main looper before anything is asserted. Coordinates are given
 * as integers in millionths of a degree.
 */
package de.talnolor.map.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.maps.tiles.ZoomMode;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.data.MapData;

import mapstate.MapStateHolder;

/**
 * The map screen in the app's host, filled the way its callers fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /** Opens a map screen the way the station info does: show it, then put the station on it. */
    static MapScreen open(TalnolorApp app) {
        MapScreen screen = MapScreen.newInstance("mobilitymap");
        app.getNavigation().showScreen(screen, 7);
        // Idling lets the screen's views and map component be created before the caller fetches
        // its view model.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void stationShowsAsMarkerAndItsTapOpensTheFlyout() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        MapScreen screen = open(app);
        MapViewModel model = MapViewModel.forScreen(app, screen);
        // Location takes longitude before latitude: 13400000 and 52520000 come back on the marker
        // as longitude 13.4 and latitude 52.52.
        model.showLocation(new Location("Central Station", 13400000, 52520000), false);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap map = screen.component.map;
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Central Station", marker.getTitle());
        assertEquals(52.52, marker.getPosition().latitude, 1e-6);
        assertEquals(13.4, marker.getPosition().longitude, 1e-6);
        // The camera centres on the single location, so the centre of the visible bounds has the
        // station's latitude.
        assertEquals(52.52, map.getVisibleBounds().getCenter().latitude, 1e-6);

        // clickMarker plays a tap on the marker; the flyout then becomes visible, with the station
        // name in its first child.
        map.clickMarker(marker);
        assertEquals(View.VISIBLE, screen.flyoutView.getVisibility());
        assertEquals("Central Station", ((TextView) screen.flyoutView.getChildAt(0)).getText().toString());
    }

    @Test
    public void routeLayerIsDrawnZoomedToAndTakenOffWhenDirty() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        MapScreen screen = open(app);
        MapViewModel model = MapViewModel.forScreen(app, screen);
        MapData route = new MapData();
        // GeoPoint takes latitude first, unlike Location, so both points describe the area from
        // 52°N 13°E to 53°N 14°E.
        route.lines.add(new MapLine(Arrays.asList(new GeoPoint(52000000, 13000000), new GeoPoint(53000000, 14000000)), 0xFF0000FF, 0xFF0000FF));
        route.locations.add(new Location("A", 13000000, 52000000));
        // attach registers the data under the key "route" and returns its state holder;
        // ZOOM_ANIMATED makes the map fit the layer.
        MapStateHolder layer = model.attach("route", route, ZoomMode.ZOOM_ANIMATED);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap map = screen.component.map;
        assertEquals(1, map.getPolylines().size());
        Polyline line = map.getPolylines().get(0);
        assertEquals(0xFF0000FF, line.getColor());
        assertEquals(2, line.getPoints().size());
        // Bounds running from exactly 52.0 to 53.0 latitude show that the camera fits the line's
        // two end points.
        assertEquals(52.0, map.getVisibleBounds().southwest.latitude, 1e-6);
        assertEquals(53.0, map.getVisibleBounds().northeast.latitude, 1e-6);
        // zoomed once: the state goes back to NONE
        assertEquals(ZoomMode.NONE, layer.state);

        // After markDirty and an idle, the layer is gone from the map (no polylines, no markers)
        // and its "route" entry is gone from the view model's mapStates.
        layer.markDirty();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getMarkers().isEmpty());
        assertNull(model.stateHolder.mapStates.getValue().get("route"));
    }

    @Test
    public void offlineNoticeShowsWhileOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The networks are cleared before setup, so the map screen opens while the device has no
        // network.
        shadowOf(connectivity).clearAllNetworks();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        MapScreen screen = open(app);
        // The notice is found by its view tag "offline_message" inside notificationView.
        assertNotNull(screen.notificationView.findViewWithTag("offline_message"));
    }
}
