package de.talnolor.home.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.config.AppEnvironment;
import app.connectionservice.JourneyRequest;
import app.home.ConnectionPagerAdapter;
import app.itemactions.HistoryNavigation;
import homeconfig.HomeModuleConfig;
import homemodule.LifecycleModule;
import homescreen.HomeScreenFragment;

import de.talnolor.positioning.GeoPositioning;

/**
 * The favourite connections module of the home screen: a pager of the stored favourite
 * connections that start near the device position, nearest first; a tapped page opens the
 * connection search of its favourite. Hidden while there is no such favourite.
 */
public class HomeModuleFavoriteConnectionsView extends HomeModuleView
        implements PositionAwareModule, LifecycleModule, HomeModuleConfig.ConnectionPageListener {

    public AppEnvironment environment;
    public HomeScreenFragment homeScreen;
    public final ViewPager2 pager;
    public ConnectionPagerAdapter pagerAdapter;
    /** The last position handed to the module (null: none known). */
    public GeoPositioning position;

    public HomeModuleFavoriteConnectionsView(Context context) {
        super(context);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    @Override
    public void bind(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
        pagerAdapter = new ConnectionPagerAdapter(environment, homeScreen, this);
        pager.setAdapter(pagerAdapter);
        updateContent();
    }

    @Override
    public void updatePosition(GeoPositioning position, Callback callback, boolean forceRequest) {
        this.position = position;
        if (pagerAdapter != null) {
            pagerAdapter.stateHolder.reloadRequired = true;
        }
        updateContent();
    }

    /** Builds the pages again when the pager state asks for it, else refreshes them. */
    public void updateContent() {
        if (pagerAdapter == null) {
            return;
        }
        boolean hasPages = pagerAdapter.updateConnections(position, true);
        pagerAdapter.stateHolder.reloadRequired = false;
        pager.getLayoutParams().height = ConnectionPagerAdapter.measurePageHeight(getContext(), getResources().getDisplayMetrics().widthPixels);
        pager.requestLayout();
        setVisibility(hasPages ? VISIBLE : GONE);
    }

    @Override
    public void onConnectionPageSelected(JourneyRequest request) {
        HistoryNavigation.openEntry(environment.getNavigator(), new JourneyRequest(request));
    }
}
