/*
 * LocationSelector that opens a LocationSearchScreen and receives its answer through
 * FragmentResultManager under one request key. setListener registers a LocationResultListener for
 * that key and lifecycle owner; onSelect configures a new search screen with the same key and
 * shows it. A listener must be set for the result to reach anyone.
 */
package app.screens;

import androidx.lifecycle.LifecycleOwner;

import app.actions.LocationSelector;
import app.base.BaseScreen;
import app.talnolor.utils.TalnolorUiUtils;
import app.locationsearch.LocationSearchParams;
import de.talnolor.app.Navigator;
import de.talnolor.app.dataflow.FragmentResultManager;

public final class ScreenResultLauncher implements LocationSelector {
    public final Navigator navigator;
    public final LifecycleOwner owner;
    public final String requestKey;

    public ScreenResultLauncher(LifecycleOwner owner, Navigator navigator, String requestKey) {
        this.owner = owner;
        this.navigator = navigator;
        this.requestKey = requestKey;
    }

    @Override
    public void setListener(LocationSelector.LocationListener listener) {
        // Registered with the owner, so delivery follows that owner's lifecycle; the same key
        // links it to the screens opened by onSelect.
        FragmentResultManager.INSTANCE.setResultListener(this.requestKey, this.owner, new LocationResultListener(listener));
    }

    @Override
    public void onSelect(LocationSearchParams config, String title) {
        LocationSearchScreen screen = new LocationSearchScreen();
        // The request key is passed on so the search screen sends its result to the listener set
        // above.
        TalnolorUiUtils.setLocationSearchParameters(screen, config, this.requestKey, null);
        // A null title keeps the search screen's default title. Otherwise the title goes on the
        // screen and, if present, its parent, and is set on the grandparent with setTitle.
        if (title != null) {
            screen.screenTitle = title;
            BaseScreen parent = screen.parentScreen;
            if (parent != null) {
                parent.screenTitle = title;
                BaseScreen grandParent = parent.parentScreen;
                if (grandParent != null) {
                    grandParent.setTitle(title);
                }
            }
        }
        this.navigator.showScreen(screen, null, 7);
    }
}
