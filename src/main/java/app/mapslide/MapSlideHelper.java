package app.mapslide;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.connection.details.ConnectionRequestFragment;
import app.connectionservice.JourneyRequest;
import app.map.MapMarkerHelper;
import app.map.MapPair;
import app.networkmap.NetworkMapFragment;
import app.viewmodel.RequestViewModel;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of the map based planner: creates it, lets the planner set it up, and shows the start
 * and target of the request on it. Mode 2 slides the request sheet over the map, mode 1 shows
 * the map at once.
 */
public class MapSlideHelper {
    public final ConnectionRequestFragment screen;
    public final View content;
    public final FragmentActivity activity;
    public final RequestViewModel requestContext;
    public final int mode;

    public MapSlideHelper(ConnectionRequestFragment screen, View content, FragmentActivity activity, RequestViewModel requestContext, int mode) {
        this.screen = screen;
        this.content = content;
        this.activity = activity;
        this.requestContext = requestContext;
        this.mode = mode;
    }

    public MapPair create() {
        MapViewModel model = MapViewModel.Companion.getInstance(activity, screen, null);
        attach(model);
        bindPrimary(model);
        bindSecondary(model);
        return new MapPair(new NetworkMapFragment(), model);
    }

    public void attach(MapViewModel model) {
        screen.setupMap(model);
    }

    /** Start and target of the request as the map's markers. */
    public void bindPrimary(MapViewModel model) {
        JourneyRequest request = requestContext.request.getValue();
        List<Location> markers = new ArrayList<>();
        if (request != null && request.startLocation != null) {
            markers.add(request.startLocation);
        }
        if (request != null && request.target != null) {
            markers.add(request.target);
        }
        MapMarkerHelper.setMarkers(model.markers, markers);
    }

    /** The map shows while the sheet leaves room for it (mode 1). */
    public void bindSecondary(MapViewModel model) {
        MapMarkerHelper.setVisible(model.mapVisible, mode == 1);
    }
}
