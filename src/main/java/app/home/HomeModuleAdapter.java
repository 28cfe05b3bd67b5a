/*
 * Builds the home screen's module views and serves them to a list by position. The constructor
 * stores the shared collaborators and then calls buildModules, which turns each HomeModuleConfig
 * into a wired HomeModuleView chosen by the ordinal of its type. getView and getCount then read
 * that prebuilt list. Afterwards, bindLifecycle and updatePositioning pass lifecycle and position
 * events only to the modules that implement LifecycleModule or PositionAwareModule. The static
 * buildRssModule can also be called from elsewhere to create a feed module from app settings.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.config.AppEnvironment;
import app.config.AppSettings;
import app.config.AppConfig;
import app.config.MapCallbacks;
import app.config.SearchHandler;
import app.itemactions.TakeMeThereHandler;
import app.journey.ui.CustomListAdapter;

import homeconfig.HomeModuleConfig;
import homemodule.LifecycleModule;
import homemodule.TakeMeClickListener;
import homescreen.HomeScreenFragment;
import homeui.ModuleAccessibilityDelegate;
import navigation.NavigatorCallback;
import position.PositionProvider;

import de.talnolor.app.AppComponents;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleCaptionView;
import de.talnolor.home.view.HomeModuleConnectionRequestView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleEosTicketsView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.home.view.PositionAwareModule;
import de.talnolor.positioning.GeoPositioning;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeModuleAdapter extends CustomListAdapter {
	public final HomeScreenFragment homeScreen;
	/**
	 * These collaborators are handed out to the module views as each one is wired, so they are
	 * shared by every module built from this adapter.
	 */
	public final MapCallbacks contentProvider;
	public final SearchHandler searchHandler;
	public final PositionProvider positionProvider;
	public final AppComponents appConfig;
	public final AppEnvironment fragment;
	/**
	 * Replaced as a whole on each buildModules call. Because the constructor always calls
	 * buildModules, the list is never null afterwards, even when no configs are given.
	 */
	public List<HomeModuleView> modules;
	/**
	 * Every field must be assigned before buildModules runs, because the module cases read them
	 * while wiring each view.
	 */
	public HomeModuleAdapter(AppEnvironment fragment, PositionProvider positionProvider, SearchHandler searchHandler, MapCallbacks contentProvider, AppComponents appConfig, List<HomeModuleConfig> moduleConfigs, HomeScreenFragment homeScreen) {
		this.fragment = fragment;
		this.positionProvider = positionProvider;
		this.contentProvider = contentProvider;
		this.appConfig = appConfig;
		this.homeScreen = homeScreen;
		this.searchHandler = searchHandler;
		buildModules(moduleConfigs);
	}

	@Override
	public View createView(ViewGroup container) {
		return null;
	}

	@Override
	public View getView(int position, ViewGroup convertView) {
		// Returns the prebuilt module for the position and ignores the passed view. Nothing is
		// recycled, so every module view lives as long as the modules list that holds it.
		return modules.get(position);
	}

	@Override
	public int getCount() {
		return modules.size();
	}

	/**
	 * Creates one view per config in config order and drops any config whose type has no case, so
	 * the list can be shorter than the input. A null config list yields an empty module list.
	 * After that, every module gets an accessibility delegate, and refresh runs once the list is
	 * complete.
	 */
	public void buildModules(List<HomeModuleConfig> moduleConfigs) {
		modules = new ArrayList<>();
		if (moduleConfigs != null) {
			for (HomeModuleConfig config : moduleConfigs) {
				HomeModuleView homeModule;
				// Dispatch uses the ordinal of config.type, so the case numbers follow the enum's
				// declaration order. Reordering or inserting enum constants changes which view
				// each config builds.
				switch (config.type.ordinal()) {
					case 0:
						// Each view is created with the environment's context. Its public fields
						// are set directly, before the caption and tracking name.
						HomeModuleTakeMeView takeMe = new HomeModuleTakeMeView(fragment.getContext());
						takeMe.environment = fragment;
						takeMe.homeScreen = homeScreen;
						// The TakeMeThereHandler and click listener are attached only when the
						// view exposes a takeMeView. Otherwise the module is still added, but
						// without click handling.
						if (takeMe.takeMeView != null) {
							TakeMeThereHandler takeMeHandler = new TakeMeThereHandler(fragment.getContext(), fragment.getNavigator(), takeMe.homeScreen, 2);
							takeMe.takeMeView.setListener(new TakeMeClickListener(takeMe, takeMeHandler), new NavigatorCallback(fragment.getNavigator()), "homemodule");
						}
						takeMe.setCaption(config.caption);
						takeMe.setModuleTrackingName(config.trackingName);
						homeModule = takeMe;
						break;
					case 1:
						// The map module gets the position provider and app components but, unlike
						// most cases, no environment.
						HomeModuleMapView homeModuleMapView = new HomeModuleMapView(fragment.getContext());
						homeModuleMapView.positionProvider = positionProvider;
						homeModuleMapView.appComponents = appConfig;
						homeModuleMapView.setCaption(config.caption);
						homeModuleMapView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleMapView;
						break;
					case 2:
						HomeModuleCustomerLinkView homeModuleCustomerLinkView = new HomeModuleCustomerLinkView(fragment.getContext());
						homeModuleCustomerLinkView.environment = fragment;
						homeModuleCustomerLinkView.setCaption(config.caption);
						homeModuleCustomerLinkView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleCustomerLinkView;
						break;
					case 3:
						HomeModuleNearbyDeparturesView homeModuleNearbyDeparturesView = new HomeModuleNearbyDeparturesView(fragment.getContext());
						homeModuleNearbyDeparturesView.environment = fragment;
						homeModuleNearbyDeparturesView.homeScreen = homeScreen;
						homeModuleNearbyDeparturesView.setCaption(config.caption);
						homeModuleNearbyDeparturesView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleNearbyDeparturesView;
						break;
					case 4:
						HomeModuleFavoriteConnectionsView homeModuleFavoriteConnectionsView = new HomeModuleFavoriteConnectionsView(fragment.getContext());
						homeModuleFavoriteConnectionsView.environment = fragment;
						homeModuleFavoriteConnectionsView.homeScreen = homeScreen;
						homeModuleFavoriteConnectionsView.setCaption(config.caption);
						homeModuleFavoriteConnectionsView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleFavoriteConnectionsView;
						break;
					case 5:
						HomeModuleConnectionRequestView homeModuleConnectionRequestView = new HomeModuleConnectionRequestView(fragment.getContext());
						homeModuleConnectionRequestView.homeScreen = homeScreen;
						homeModuleConnectionRequestView.setCaption(config.caption);
						homeModuleConnectionRequestView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleConnectionRequestView;
						break;
					case 6:
						HomeModulePlannedConnectionsView homeModulePlannedConnectionsView = new HomeModulePlannedConnectionsView(fragment.getContext());
						homeModulePlannedConnectionsView.environment = fragment;
						// The listener is created as an inner-class instance of this same view,
						// kept in changeListener and registered on that view.
						homeModulePlannedConnectionsView.changeListener = homeModulePlannedConnectionsView.new ChangeListener();
						homeModulePlannedConnectionsView.addChangeListener(homeModulePlannedConnectionsView.changeListener);
						homeModulePlannedConnectionsView.setCaption(config.caption);
						homeModulePlannedConnectionsView.setModuleTrackingName(config.trackingName);
						homeModule = homeModulePlannedConnectionsView;
						break;
					case 7:
						HomeModuleOneFieldSearchView homeModuleOneFieldSearchView = new HomeModuleOneFieldSearchView(fragment.getContext());
						homeModuleOneFieldSearchView.environment = fragment;
						homeModuleOneFieldSearchView.searchHandler = searchHandler;
						homeModuleOneFieldSearchView.setCaption(config.caption);
						homeModuleOneFieldSearchView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleOneFieldSearchView;
						break;
					case 8:
						HomeModuleSimpleSearchView homeModuleSimpleSearchView = new HomeModuleSimpleSearchView(fragment.getContext());
						homeModuleSimpleSearchView.environment = fragment;
						homeModuleSimpleSearchView.homeScreen = homeScreen;
						homeModuleSimpleSearchView.setCaption(config.caption);
						homeModuleSimpleSearchView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleSimpleSearchView;
						break;
					case 9:
						HomeModuleTicketLinkListView homeModuleTicketLinkListView = new HomeModuleTicketLinkListView(fragment.getContext());
						homeModuleTicketLinkListView.environment = fragment;
						homeModuleTicketLinkListView.setCaption(config.caption);
						homeModuleTicketLinkListView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleTicketLinkListView;
						break;
					case 10:
						HomeModuleActiveConnectionView homeModuleActiveConnectionView = new HomeModuleActiveConnectionView(fragment.getContext());
						homeModuleActiveConnectionView.setCaption(config.caption);
						homeModuleActiveConnectionView.setModuleTrackingName(config.trackingName);
						homeModuleActiveConnectionView.environment = fragment;
						homeModule = homeModuleActiveConnectionView;
						break;
					case 11:
						HomeModuleShortcutsView homeModuleShortcutsView = new HomeModuleShortcutsView(fragment.getContext());
						// The shortcuts module gets a navigation handler built from the hosting
						// activity. Unlike the other directly built cases, it is not given
						// config.caption.
						homeModuleShortcutsView.navigationHandler = new MainNavigationHandler(fragment.getActivity());
						homeModuleShortcutsView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleShortcutsView;
						break;
					case 12:
						HomeModuleRssTabsView homeModuleRssTabsView = new HomeModuleRssTabsView(fragment.getContext());
						homeModuleRssTabsView.environment = fragment;
						homeModuleRssTabsView.homeScreen = homeScreen;
						// The tabs are stored on the view before setupTabHost is called on it, and
						// this order of the two calls is kept.
						homeModuleRssTabsView.tabs = homeModuleRssTabsView.loadTabs();
						homeModuleRssTabsView.setupTabHost();
						homeModuleRssTabsView.setCaption(config.caption);
						homeModuleRssTabsView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleRssTabsView;
						break;
					case 13:
						// Cases 13 to 16 map to feed slots 0 to 3, the settings
						// HOME_MODULE_RSS_FEED_0 to HOME_MODULE_RSS_FEED_3. Their caption comes
						// from the feed setting rather than config.caption; only the tracking name
						// comes from the config.
						homeModule = createRssModule(0);
						homeModule.setModuleTrackingName(config.trackingName);
						break;
					case 14:
						homeModule = createRssModule(1);
						homeModule.setModuleTrackingName(config.trackingName);
						break;
					case 15:
						homeModule = createRssModule(2);
						homeModule.setModuleTrackingName(config.trackingName);
						break;
					case 16:
						homeModule = createRssModule(3);
						homeModule.setModuleTrackingName(config.trackingName);
						break;
					case 17:
						HomeModuleNearbyPoiView homeModuleNearbyPoiView = new HomeModuleNearbyPoiView(fragment.getContext());
						homeModuleNearbyPoiView.setCaption(config.caption);
						homeModuleNearbyPoiView.setModuleTrackingName(config.trackingName);
						homeModuleNearbyPoiView.positionProvider = positionProvider;
						homeModuleNearbyPoiView.mapCallbacks = contentProvider;
						homeModuleNearbyPoiView.appComponents = appConfig;
						// The POI listener is created as an inner-class instance after the
						// provider, callbacks and components are assigned.
						homeModuleNearbyPoiView.poiListener = homeModuleNearbyPoiView.new PoiListener();
						homeModule = homeModuleNearbyPoiView;
						break;
					case 18:
						HomeModuleEosTicketsView homeModuleEosTicketsView = new HomeModuleEosTicketsView(fragment.getContext());
						homeModuleEosTicketsView.setCaption(config.caption);
						homeModuleEosTicketsView.setModuleTrackingName(config.trackingName);
						homeModule = homeModuleEosTicketsView;
						break;
					default:
						// An unknown ordinal produces no module. The null check below skips it
						// instead of adding a null entry that getView would return.
						homeModule = null;
						break;
				}
				if (homeModule != null) {
					modules.add(homeModule);
				}
			}
		}
		WeakReference<View> focusedView = ModuleAccessibilityDelegate.focusedView;
		// Each module's root view gets its own new ModuleAccessibilityDelegate instance.
		for (HomeModuleView homeModule2 : this.modules) {
			homeModule2.getRootView().setAccessibilityDelegate(new ModuleAccessibilityDelegate());
		}
		refresh();
	}

	/**
	 * Modules built inside this adapter always pass true, so their feed caption is never hidden.
	 */
	private HomeModuleRssView createRssModule(int configIndex) {
		return buildRssModule(this.fragment, configIndex, true);
	}

	/**
	 * Reads AppConfig.current setting "HOME_MODULE_RSS_FEED_" plus the index; for index 2 the key
	 * is HOME_MODULE_RSS_FEED_2. The value is a string array whose first entry is the feed URL and
	 * whose second is a string resource name. If the setting is missing or the array has fewer
	 * than two entries, a bare HomeModuleRssView is returned with no feed URL, navigator or
	 * caption.
	 */
	public static HomeModuleRssView buildRssModule(AppEnvironment fragment, int configIndex, boolean showModuleCaptionIfNotBlank) {
		Context ctx = fragment.getContext();
		AppSettings config = AppConfig.current;
		HomeModuleRssView rssModule = new HomeModuleRssView(ctx);
		if (config.hasSetting("HOME_MODULE_RSS_FEED_" + configIndex)) {
			String[] rssConfig = config.getStringArray("HOME_MODULE_RSS_FEED_" + configIndex, null);
			if (rssConfig != null && rssConfig.length > 1) {
				String rssUrl = rssConfig[0];
				// Resolves the resource name at runtime in the app's own package. getIdentifier
				// returns 0 when no such string exists, which leads to a null caption below.
				int captionResource = ctx.getResources().getIdentifier(rssConfig[1], "string", ctx.getPackageName());
				rssModule.navigator = fragment.getNavigator();
				rssModule.feedUrl = rssUrl;
				rssModule.captionResId = captionResource;
				rssModule.showCaption = showModuleCaptionIfNotBlank;
				// Only a positive resource id is looked up as text. Otherwise the caption is set
				// to null.
				rssModule.setCaption(captionResource > 0 ? rssModule.getContext().getText(captionResource) : null);
				HomeModuleCaptionView captionView = rssModule.findViewById(R.id.home_module_caption_view);
				// When the caller asks not to show the caption, the caption view is set to GONE so
				// it takes no space. When showing it, this code leaves the caption view's
				// visibility unchanged.
				if (!showModuleCaptionIfNotBlank && captionView != null) {
					captionView.setVisibility(View.GONE);
				}
			}
		}
		return rssModule;
	}

	/**
	 * Binds only modules that implement LifecycleModule. A later buildModules call creates new
	 * views, which stay unbound until this method runs again.
	 */
	public void bindLifecycle(FragmentManager fm, LifecycleOwner lifecycleOwner) {
		for (HomeModuleView module : this.modules) {
			if (module instanceof LifecycleModule) {
				((LifecycleModule) module).bind(fm, lifecycleOwner);
			}
		}
	}

	/**
	 * Passes the position, callback and force flag to each PositionAwareModule in list order. All
	 * other modules never receive positions.
	 */
	public void updatePositioning(GeoPositioning gp, PositionAwareModule.Callback callback, boolean forceRequest) {
		for (HomeModuleView module : this.modules) {
			if (module instanceof PositionAwareModule) {
				((PositionAwareModule) module).updatePosition(gp, callback, forceRequest);
			}
		}
	}
}
