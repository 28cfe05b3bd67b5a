/*
 * Shows a map component in a FrameLayout, with a notification strip at the top and a hidden flyout
 * at the bottom. The MapViewModel is created once through getMapViewModel and receives the
 * component in onCreateView. onStart marks the component added, notifies the ready listener and
 * the host, then renders; onStop marks it not added again. onDestroyView detaches the component
 * from the model only while the model still holds this one, then notifies both. A marker tap
 * rebuilds the flyout from the overridable createLocationSources.
 */
package de.talnolor.map.screen;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseScreen;
import app.base.MapScreenHost;
import app.flyout.LocationSource;
import app.flyout.SourceItem;

import de.talnolor.data.Location;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import screens.MapReadyListener;

/**
 * A screen with a map. Its content comes from its MapViewModel (chosen by the arguments'
 * configuration and scope), which other screens fill. A tap on a marker opens the flyout with what
 * the location sources give for the location. notificationView holds notices such as offline.
 */
public class MapScreen extends BaseScreen {
    public static final ArgumentBuilder ARGUMENT_BUILDER = new ArgumentBuilder();
    public static final Companion COMPANION = new Companion();
    public static final String ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK";
    public static final String ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION";
    public static final String ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT";

    public MapReadyListener mapReadyListener;
    public MapScreenHost mapHost;
    public ViewGroup notificationView;
    public ViewGroup flyoutView;
    public GoogleMapComponent component;
    public MapViewModel viewModel;
    /** A screen the map shows inside itself, if any; it shares the map's stack. */
    public BaseScreen childScreen;

    /**
     * The defaults of 30 set bits 2, 4, 8 and 16, so everything except the configuration name
     * keeps its default: mask 0, no initial zoom, simple flyout and no scope.
     */
    public static MapScreen create(String configName) {
        MapScreen screen = new MapScreen();
        screen.setArguments(ArgumentBuilder.build(ARGUMENT_BUILDER, configName, 0, false, false, null, 30));
        return screen;
    }

    public static MapScreen newInstance(String configName) {
        return create(configName);
    }

    public static MapScreen forKey(String configName) {
        return create(configName);
    }

    public MapViewModel getMapViewModel() {
        // Created on first use, so onCreateView, onStart and onDestroyView share one model; the
        // first call needs the activity to be attached.
        if (viewModel == null) {
            viewModel = MapViewModel.forScreen(requireActivity(), this);
        }
        return viewModel;
    }

    /** What the flyout of a tapped location shows; the base source labels it with its name. */
    public List<LocationSource> createLocationSources() {
        List<LocationSource> sources = new ArrayList<>();
        sources.add(new LocationSource() {
            @Override
            public String getLabel(Location location) {
                // The base source gives only the name, and its createItem returns null, so the
                // base flyout is one line of text.
                return location.getName();
            }

            @Override
            public SourceItem createItem(Location location) {
                return null;
            }
        });
        return sources;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        component = new GoogleMapComponent(inflater.getContext());
        component.locationClickListener = location -> {
            showFlyout(location);
            // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        };
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the map fills the screen, and the two strips
        // wrap their content at the top and bottom.
        root.addView(component.getView(), new FrameLayout.LayoutParams(-1, -1));
        LinearLayout notifications = new LinearLayout(inflater.getContext());
        notifications.setOrientation(LinearLayout.VERTICAL);
        notificationView = notifications;
        root.addView(notifications, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        LinearLayout flyout = new LinearLayout(inflater.getContext());
        flyout.setOrientation(LinearLayout.VERTICAL);
        flyout.setBackgroundColor(0xFFFFFFFF);
        flyout.setVisibility(View.GONE);
        flyoutView = flyout;
        root.addView(flyout, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // The model gets this view's component; onDestroyView clears it only while it is still
        // this one.
        getMapViewModel().component = component;
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        component.setAdded(true);
        MapViewModel model = getMapViewModel();
        if (mapReadyListener != null) {
            // The listener and the host both get the model before render is called.
            mapReadyListener.onMapReady(model);
        }
        if (mapHost != null) {
            mapHost.onMapAttached(model);
        }
        model.render();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the device's current online state is passed to an OfflineStateListener
        // over a MapScreenRef.
        new OfflineStateListener(new MapScreenRef(this)).invoke(AppUtils.isDeviceOnline(requireContext()));
    }

    @Override
    public void onStop() {
        super.onStop();
        component.setAdded(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapViewModel model = getMapViewModel();
        // Clearing only its own component keeps any component that another view has since given
        // the model.
        if (model.component == component) {
            model.component = null;
        }
        if (mapReadyListener != null) {
            mapReadyListener.onMapDetached(model);
        }
        if (mapHost != null) {
            mapHost.onMapDetached(model);
        }
    }

    /** Opens the flyout of the location: the labels and items of the location sources. */
    public void showFlyout(Location location) {
        // Each tap drops the previous flyout content.
        flyoutView.removeAllViews();
        for (LocationSource source : createLocationSources()) {
            String label = source.getLabel(location);
            // A null label adds no text; the padding values are pixels.
            if (label != null) {
                TextView text = new TextView(requireContext());
                text.setText(label);
                text.setPadding(24, 16, 24, 16);
                flyoutView.addView(text);
            }
            SourceItem item = source.createItem(location);
            // A source may give a label, an item, both or neither.
            if (item != null) {
                flyoutView.addView(item.view);
            }
        }
        // The flyout stays hidden when no source gave a label or an item.
        flyoutView.setVisibility(flyoutView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Map screen arguments. */
    public static final class ArgumentBuilder {
        /**
         * The arguments: configuration name, flyout button mask, zoom to the current position at
         * first, detailed flyout, view model scope. A set bit i of defaults (from 1 for the mask on)
         * leaves that value at its default (0, false, false, null).
         */
        public static Bundle build(ArgumentBuilder builder, String configName, int flyoutButtonMask, boolean zoomInitially,
                                   boolean detailedFlyout, String scope, int defaults) {
            Bundle arguments = new Bundle();
            arguments.putString(MapViewModel.ARG_CONFIG_NAME, configName);
            // A set bit 2 forces the mask to 0 whatever value is passed; with defaults 4 and
            // zoomInitially true, zoom is stored as false and the other values are kept as passed.
            arguments.putInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, (defaults & 2) != 0 ? 0 : flyoutButtonMask);
            arguments.putBoolean(ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION, (defaults & 4) == 0 && zoomInitially);
            arguments.putBoolean(ARG_DETAILED_FLYOUT, (defaults & 8) == 0 && detailedFlyout);
            // The scope key is absent from the Bundle when it is defaulted or null.
            if ((defaults & 16) == 0 && scope != null) {
                arguments.putString(MapViewModel.ARG_VIEWMODEL_SCOPE, scope);
            }
            return arguments;
        }
    }

    public static final class Companion {
        /**
         * Defaults of 0 keep every value passed.
         */
        public static Bundle createArguments(String configName, int flyoutButtonMask, boolean zoomInitially, boolean detailedFlyout, String scope) {
            return ArgumentBuilder.build(ARGUMENT_BUILDER, configName, flyoutButtonMask, zoomInitially, detailedFlyout, scope, 0);
        }
    }
}
