package de.talnolor.map.viewmodel;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.Connection;
import app.api.JourneyDetails;
import app.api.JourneySection;
import app.api.RouteDescriptor;
import app.api.StopSearchService;
import app.map.MapController;
import app.maps.tiles.ZoomMode;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;

import mapstate.MapStateHolder;

/**
 * The content of a map, shared (per Activity and scope) by the map screen and the screens that
 * put things on it. Each shown thing is a layer (a MapStateHolder with its MapData) kept under
 * its source; a layer marked dirty is taken off. The map screen draws the layers through its
 * GoogleMapComponent and zooms to a layer whose state asks for it.
 */
public class MapViewModel extends ViewModel implements MapController {
    public static final String ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME";
    public static final String ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE";
    public static final Companion Companion = new Companion();

    public final StateHolder stateHolder = new StateHolder();
    /** The route layer of the screen that shows one (e.g. connection details). */
    public final MutableLiveData<MapStateHolder> routeRequest = new MutableLiveData<>();
    /** The marked location. */
    public final MutableLiveData<Location> markerRequest = new MutableLiveData<>();
    public final MutableLiveData<GeoPoint> focusPoint = new MutableLiveData<>();
    public final MutableLiveData<List<Location>> markers = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mapVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> overlayVisible = new MutableLiveData<>(true);
    public String configName = "default";
    /** The map configuration shown, and the quick selection items of its mobility map that are selected. */
    public final MutableLiveData<de.talnolor.maps.data.MapConfiguration> mapConfiguration = new MutableLiveData<>();
    public final MutableLiveData<app.livemap.LiveMapSelection> liveMapSelection = new MutableLiveData<>();
    public boolean needsRefresh;
    /** The component of the map screen while its view exists. */
    public GoogleMapComponent component;
    /** A camera move asked for while no map was there. */
    public ZoomPositionBuilder pendingZoom;

    public static MapViewModel forScreen(FragmentActivity activity, MapScreen screen) {
        return Companion.getInstance(activity, screen, screen.getArguments());
    }

    /** Adds a layer for source; an earlier layer of the same source is replaced. */
    public MapStateHolder attach(Object source, MapData data, ZoomMode zoomMode) {
        MapStateHolder holder = new MapStateHolder(this::onLayerChanged);
        holder.mapData = data;
        data.refreshListener = this::render;
        HashMap<Object, MapStateHolder> layers = stateHolder.getLayers();
        MapStateHolder old = layers.put(source, holder);
        if (old != null) {
            old.dirty = true;
        }
        stateHolder.mapStates.setValue(layers);
        holder.setState(zoomMode);
        return holder;
    }

    private Unit onLayerChanged() {
        HashMap<Object, MapStateHolder> layers = stateHolder.getLayers();
        if (layers.values().removeIf(h -> h.dirty)) {
            stateHolder.mapStates.setValue(layers);
        }
        render();
        return Unit.INSTANCE;
    }

    public MapStateHolder createStateHolder(Connection connection, ZoomMode zoomMode) {
        return attach(connection, connectionData(connection), zoomMode);
    }

    @Override
    public MapStateHolder show(Connection connection) {
        return createStateHolder(connection, ZoomMode.ZOOM_ANIMATED);
    }

    public MapStateHolder showJourney(Journey journey, boolean highlight, ZoomMode zoomMode) {
        return attach(journey, journeyData(journey), zoomMode);
    }

    /**
     * Shows the locations of a search source (e.g. events) as markers, in place of the search
     * source shown before (such as the event of details that were closed).
     */
    public MapStateHolder attachSource(StopSearchService source, ZoomMode zoomMode) {
        stateHolder.getLayers().forEach((key, layer) -> layer.dirty |= key instanceof StopSearchService);
        MapData data = new MapData();
        List<Location> locations = source.getAllStops();
        if (locations != null) {
            data.locations.addAll(locations);
        }
        return attach(source, data, zoomMode);
    }

    public void setRoute(MapStateHolder route) {
        routeRequest.setValue(route);
    }

    public void zoomTo(ZoomPositionBuilder position) {
        if (component != null) {
            component.moveCamera(position, null);
        } else {
            pendingZoom = position;
        }
    }

    /** Marks the location and moves the map to it. */
    public void focusLocation(Location location, boolean animate) {
        markerRequest.setValue(location);
        GeoPoint point = location.getGeoPoint();
        if (point != null) {
            focusPoint.setValue(point);
            zoomTo(new ZoomPositionBuilder().setBounds(point).setIsAnimated(animate));
        }
        render();
    }

    public void showLocation(Location location, boolean animate) {
        focusLocation(location, animate);
    }

    @Override
    public void showLocation(Location location, int range) {
        focusLocation(location, true);
    }

    public void invalidate() {
        needsRefresh = true;
    }

    /** Draws all layers that are not dirty, and zooms to the layers that ask for it. */
    public void render() {
        GoogleMapComponent map = component;
        if (map == null) {
            return;
        }
        needsRefresh = false;
        List<MapData> content = new ArrayList<>();
        List<GeoPoint> zoomPoints = new ArrayList<>();
        boolean animated = false;
        for (MapStateHolder holder : stateHolder.getLayers().values()) {
            if (holder.dirty || holder.mapData == null) {
                continue;
            }
            content.add(holder.mapData);
            if (holder.state != ZoomMode.NONE) {
                zoomPoints.addAll(holder.mapData.getPoints());
                animated |= holder.state == ZoomMode.ZOOM_ANIMATED;
                // zoomed once; later renders keep the camera where the user put it
                holder.state = ZoomMode.NONE;
            }
        }
        Location marked = markerRequest.getValue();
        List<Location> extra = markers.getValue();
        if (marked != null || (extra != null && !extra.isEmpty())) {
            MapData markerLayer = new MapData();
            if (marked != null) {
                markerLayer.locations.add(marked);
            }
            if (extra != null) {
                markerLayer.locations.addAll(extra);
            }
            content.add(markerLayer);
        }
        map.setContent(content);
        if (pendingZoom != null) {
            map.moveCamera(pendingZoom, null);
            pendingZoom = null;
        } else if (!zoomPoints.isEmpty()) {
            map.moveCamera(new ZoomPositionBuilder().setBounds(zoomPoints).setIsAnimated(animated), null);
        }
    }

    /** A connection as lines from stop to stop in the colour of each section, and its stops. */
    public static MapData connectionData(Connection connection) {
        MapData data = new MapData();
        if (connection == null) {
            return data;
        }
        for (int i = 0; i < connection.getSectionCount(); i++) {
            JourneySection section = connection.getSection(i);
            GeoPoint from = point(section.getDepartureStop());
            GeoPoint to = point(section.getArrivalStop());
            if (from != null && to != null) {
                RouteDescriptor icon = section.getIcon();
                int color = icon != null ? icon.getBackgroundColor() : Color.DKGRAY;
                List<GeoPoint> line = new ArrayList<>();
                line.add(from);
                line.add(to);
                data.lines.add(new MapLine(line, color, color));
            }
            if (i == 0 && section.getDepartureStop() != null) {
                data.locations.add(section.getDepartureStop().getLocation());
            }
            if (section.getArrivalStop() != null) {
                data.locations.add(section.getArrivalStop().getLocation());
            }
        }
        return data;
    }

    /** A journey as one line through its stops, and its stops. */
    public static MapData journeyData(Journey journey) {
        MapData data = new MapData();
        JourneyDetails stops = journey.getAllStops();
        List<GeoPoint> line = new ArrayList<>();
        for (int i = 0; stops != null && i < stops.getLegCount(); i++) {
            Stop stop = stops.getStop(i);
            GeoPoint point = point(stop);
            if (point != null) {
                line.add(point);
                data.locations.add(stop.getLocation());
            }
        }
        if (line.size() > 1) {
            int color = journey.getOverviewStyle() != null && journey.getOverviewStyle().getRoute() != null
                    ? journey.getOverviewStyle().getRoute().getBackgroundColor() : Color.DKGRAY;
            data.lines.add(new MapLine(line, color, color));
        }
        return data;
    }

    private static GeoPoint point(Stop stop) {
        return stop == null || stop.getLocation() == null ? null : stop.getLocation().getGeoPoint();
    }

    /** The layers of the map, by source, in the order they were added. */
    public static final class StateHolder {
        public final MutableLiveData<HashMap<Object, MapStateHolder>> mapStates = new MutableLiveData<>(new LinkedHashMap<>());

        HashMap<Object, MapStateHolder> getLayers() {
            HashMap<Object, MapStateHolder> layers = mapStates.getValue();
            return layers != null ? layers : new LinkedHashMap<>();
        }
    }

    // Members below serve the map of the planner.

    /** The item picked on the map, and whether a pick is shown. */
    public final MutableLiveData<app.mapselect.MapSelection> selectedItem = new MutableLiveData<>();
    public final MutableLiveData<Boolean> selectionState = new MutableLiveData<>(false);
    /** Room a screen keeps over the map. */
    public app.mapui.MapOverlay overlay;
    public boolean expandingMap;
    public final int[] padding = new int[4];
    public app.animation.AnimationFactory showAnimation;
    public app.animation.AnimationFactory hideAnimation;

    /** Picks the item, or drops the pick when it is the picked one. */
    public void selectItem(Object item) {
        app.mapselect.MapSelection current = selectedItem.getValue();
        setSelection(current != null && current.value == item ? null : new app.mapselect.MapSelection(item));
    }

    public void setSelection(app.mapselect.MapSelection selection) {
        selectedItem.setValue(selection);
        selectionState.setValue(selection != null);
    }

    public void setMapVisible(boolean visible) {
        mapVisible.setValue(visible);
    }

    /** The animations that slide a screen's sheet away from (hide false) and over the map. */
    public void setSlideAnimations(app.animation.AnimationFactory hide, app.animation.AnimationFactory show) {
        hideAnimation = hide;
        showAnimation = show;
    }

    public void setExpandingMap(boolean expandingMap) {
        this.expandingMap = expandingMap;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public static final class Companion {
        public final Map<LifecycleOwner, MapViewModel> unscoped = new WeakHashMap<>();

        /**
         * The view model of the Activity for the map arguments' scope (ARG_VIEWMODEL_SCOPE):
         * screens that name the same scope share one map content; the map of an owner that names
         * none has its own, kept with the owner (held weakly), so that it goes when the owner goes.
         */
        public MapViewModel getInstance(FragmentActivity activity, LifecycleOwner owner, Bundle arguments) {
            String config = arguments != null ? arguments.getString(ARG_CONFIG_NAME, "default") : "default";
            String scope = arguments != null ? arguments.getString(ARG_VIEWMODEL_SCOPE) : null;
            MapViewModel model = scope == null ? unscoped.computeIfAbsent(owner, o -> new MapViewModel())
                    : new ViewModelProvider(activity).get("map:" + scope, MapViewModel.class);
            model.configName = config;
            return model;
        }
    }

    // Members below: the map of a section of the connection details.

    /** The state holder of the connection on this map (drawn without moving the map). */
    public MapStateHolder stateFor(Connection connection) {
        return createStateHolder(connection, ZoomMode.NONE);
    }

    /** Shows the route of the connection and moves the map to the section (animated when asked). */
    public void showDirections(Connection connection, JourneySection section, MapStateHolder state, boolean a, boolean b, boolean animated) {
        setRoute(state);
        zoom(section, animated);
    }

    /** Moves the map to the departure and arrival of the section. */
    public void zoom(JourneySection section, boolean animated) {
        zoomTo(new ZoomPositionBuilder().setIsAnimated(animated).setBounds(
                section.getDepartureStop().getLocation().getPoint(), section.getArrivalStop().getLocation().getPoint()));
    }
}
