/*
 * Order matters: onCreateView creates the adapter from the configured module names, and
 * onViewCreated then binds it to the child fragment manager and the view lifecycle, so
 * moduleAdapter is set by the time a location callback from onResume reaches it. Position is not
 * kept by the screen; it is fetched again on each resume and handed straight to the adapter.
 */
package homescreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseScreen;
import app.config.AppConfig;
import app.config.AppEnvironment;
import app.home.HomeModuleAdapter;
import homeconfig.HomeModuleConfig;
import position.PositionProvider;

import de.talnolor.android.R;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.CustomListView;

/**
 * The home screen, first screen of the main stack: the modules the app's config lists
 * (HOME_MODULE), built by a {@link HomeModuleAdapter}; the position-aware modules get the device's
 * last known position each time the screen shows.
 */
public class HomeScreenFragment extends BaseScreen implements AppEnvironment, PositionProvider {

    public HomeModuleAdapter moduleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.haf_nav_title_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_home, container, false);
        // fromNames drops any configured name that is not a Type constant, so the list may be
        // shorter than the config. The fragment passes itself both as the environment and as the
        // position provider.
        moduleAdapter = new HomeModuleAdapter(this, this, null, null, null,
                HomeModuleConfig.fromNames(requireContext(), AppConfig.current.getHomeModules()), this);
        CustomListView modules = view.findViewById(R.id.haf_home_modules);
        modules.setAdapter(moduleAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound here, not in onCreateView, because getViewLifecycleOwner is available only once
        // the view has been created.
        moduleAdapter.bindLifecycle(getChildFragmentManager(), getViewLifecycleOwner());
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationServiceFactory.getLocationService(requireContext()).getLastLocation(new LocationService.LastLocationCallback() {
            @Override
            public void set(GeoPositioning position) {
                // Runs whenever the location service answers, with null and false for the
                // adapter's other two arguments.
                moduleAdapter.updatePositioning(position, null, false);
            }
        });
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }
}
