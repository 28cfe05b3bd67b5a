package de.talnolor.app;

import app.config.AppSettings;
import app.preferences.PreferenceStore;

/**
 * The app's configuration: the settings of the config resource and the stored overrides. The
 * last one created is reachable as {@link #instance} (also named {@link #AppConfig} and
 * {@link #current} by callers).
 */
public class MainConfig extends AppSettings implements ConfigHolder {

    public static MainConfig instance;
    public static MainConfig AppConfig;
    public static MainConfig current;

    /** The configuration keys and values. */
    public final PreferenceStore properties;

    public MainConfig(PreferenceStore settings) {
        super(settings);
        properties = settings;
        instance = this;
        AppConfig = this;
        current = this;
    }

    public static MainConfig getInstance() {
        return instance;
    }

    public boolean is24HourClock() {
        return !getBoolean("12_HOURS_TIME", false);
    }

    // Members below serve app.format.TextFormat/PushAboTexts.

    /** Deviation sections get their own label (DEVIATION_ENABLED). */
    public boolean isDeviationEnabled() {
        return getBoolean("DEVIATION_ENABLED", false);
    }

    /** SUBSCRIPTION_MODE: 1 subscribes to, anything else unsubscribes from the keyphrase. */
    public int getSubscriptionMode() {
        return properties.getInt("SUBSCRIPTION_MODE", 0);
    }

    /** Whether only stops with times count as intermediate stops (INTERMEDIATE_STOPS_TIMES_ONLY). */
    public boolean getIntermediateStopFilter() {
        return getBoolean("INTERMEDIATE_STOPS_TIMES_ONLY", false);
    }

    public boolean isPushSupported() {
        return getBoolean("PUSH_SUPPORTED", false);
    }

    /** Whether the network map list offers its refresh action (NETWORKMAP_UPDATE). */
    public boolean isNetworkMapUpdateEnabled() {
        return getBoolean("NETWORKMAP_UPDATE", true);
    }

    /** Whether lists offer pull-to-refresh (PULL_TO_REFRESH). */
    public boolean isPullToRefreshEnabled() {
        return getBoolean("PULL_TO_REFRESH", true);
    }

    /** Whether the trip search is hidden in the app (HIDE_SEARCH). */
    public boolean isSearchHidden() {
        return getBoolean("HIDE_SEARCH", false);
    }

    /** Whether map flyouts show their details (MAP_DETAILED_FLYOUT). */
    public boolean isDetailedFlyout() {
        return getBoolean("MAP_DETAILED_FLYOUT", false);
    }

    /** Whether push is supported for any of the feature bits (PUSH_FEATURES; 1 connection, 2 interval, 4 journey, 8 region). */
    public boolean isPushSupported(int features) {
        return isPushSupported() && (properties.getInt("PUSH_FEATURES", Integer.MAX_VALUE) & features) != 0;
    }

    /** Whether push can be used without the full push support (PUSH_AVAILABLE). */
    public boolean isPushAvailable() {
        return getBoolean("PUSH_AVAILABLE", false);
    }

    /** Whether the take-me-home address and action are offered (TAKEMEHOME_ENABLED). */
    public boolean isTakeMeHomeEnabled() {
        return getBoolean("TAKEMEHOME_ENABLED", false);
    }

    /** Whether the user opted in to usage tracking (pref "tracking" = "1" of the settings, see AppSettings). */
    public boolean isTrackingEnabled() {
        return "1".equals(app.prefs.PreferenceStores.getStore("settings").get("tracking", "0"));
    }

    /** Whether the take-me-there addresses are offered (TAKEMETHERE_ENABLED). */
    public boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    /** The connection request options (getConnectionOptions). */
    public de.talnolor.data.request.options.model.RequestOptionMap getOptions() {
        return getConnectionOptions();
    }

    /** Whether request profiles (named option sets) are offered (PROFILES_ENABLED). */
    public boolean areProfilesEnabled() {
        return getBoolean("PROFILES_ENABLED", false);
    }

    /** How the planner is embedded (INTEGRATION_MODE): 2 keeps a request's own time, 3 hides the depart option. */
    public int getIntegrationMode() {
        return properties.getInt("INTEGRATION_MODE", 1);
    }

    /** Where the planner's drop down handle sits (DROP_DOWN_MODE): 1 quick input, 2 request header, 3 none. */
    public int getDropDownMode() {
        return properties.getInt("DROP_DOWN_MODE", 3);
    }

    /** Where the take-me-there bar shows (TAKEMETHERE_MODE): 2 in the planner. */
    public int getTakeMeThereMode() {
        return properties.getInt("TAKEMETHERE_MODE", 1);
    }

    /** Whether option screens offer "reset" (OPTIONS_RESET). */
    public boolean supportsReset() {
        return getBoolean("OPTIONS_RESET", true);
    }

    /** Whether option screens offer "refresh" in their menu (OPTIONS_MENU_REFRESH). */
    public boolean supportsMenuRefresh() {
        return getBoolean("OPTIONS_MENU_REFRESH", false);
    }

    /** Whether option screens can be pulled to refresh (OPTIONS_PULL_TO_REFRESH). */
    public boolean isRefreshEnabled() {
        return getBoolean("OPTIONS_PULL_TO_REFRESH", false);
    }

    /** Whether the connection overview can be pulled to refresh (CONNECTION_OVERVIEW_SWIPE_REFRESH). */
    public boolean isSwipeRefreshEnabled() {
        return getBoolean("CONNECTION_OVERVIEW_SWIPE_REFRESH", true);
    }

    /** Real-time mode of the app (REALTIME_MODE): 3 shows the offline hint. */
    public int getRealtimeMode() {
        return properties.getInt("REALTIME_MODE", 1);
    }

    /** The navigation type of the app (NAVIGATION_TYPE): 3 keeps the elevation of stacked screens. */
    public int getNavigationType() {
        return properties.getInt("NAVIGATION_TYPE", 1);
    }

    /** Location names are shown for every start type (not only for stations). */
    public boolean isLocationNameShown() {
        return getBoolean("LOCATION_NAME_SHOWN", false);
    }

    /** Whether the push features (1 connection, 2 interval) are on; the same as isPushSupported(features). */
    public boolean isPushModeEnabled(int features) {
        return isPushSupported(features);
    }

    public boolean hasPushSetting(int features) {
        return isPushSupported(features);
    }

    /** Push can be set up (push is supported). */
    public boolean isPushReady() {
        return isPushSupported();
    }

    /** 2: the journeys that cannot be subscribed are listed in the push state of a connection. */
    public int getPushSectionMode() {
        return properties.getInt("PUSH_SECTION_MODE", 1);
    }

    /** Only the journeys that report isSubscribable() can be subscribed (PUSH_SUBSCRIBABLE_CHECK). */
    public boolean isSubscribableCheckEnabled() {
        return getBoolean("PUSH_SUBSCRIBABLE_CHECK", false);
    }

    public boolean showSubscriptionHints() {
        return getBoolean("PUSH_SUBSCRIPTION_HINTS", false);
    }

    /** Commuter (interval) alerts: interval push. */
    public boolean isCommuterAlertEnabled() {
        return isPushSupported(2);
    }

    public boolean isReminderEnabled() {
        return getBoolean("REMINDER_ENABLED", false);
    }

    public boolean isNavigationEnabled() {
        return getBoolean("NAVIGATION_ENABLED", false);
    }

    /** How connection details refresh: 2 no refresh action, 3 replanning. */
    public int getRefreshMode() {
        return properties.getInt("REFRESH_MODE", 1);
    }

    public boolean isRefreshMenuEnabled() {
        return getBoolean("REFRESH_MENU", true);
    }

    /** The connection details show the neighbour connections in a header pager. */
    public boolean shouldShowPageIndicator() {
        return getBoolean("DETAILS_PAGE_INDICATOR", true);
    }

    /** The header pager has earlier/later pages at its edges. */
    public boolean isScrollPageEnabled() {
        return getBoolean("DETAILS_SCROLL_PAGES", true);
    }

    /** The details header shows the journey of the connection list. */
    public boolean useJourneyHeader() {
        return getBoolean("DETAILS_JOURNEY_HEADER", true);
    }

    public enum TariffRefreshMode {
        NONE, CON_DETAILS
    }

    /** When tariffs are loaded for a connection that has none. */
    public TariffRefreshMode getTariffRefreshMode() {
        return TariffRefreshMode.valueOf(getStringWithDefault("TARIFF_REFRESH_MODE", "NONE"));
    }

    public enum TariffLayoutMode {
        DEFAULT, SIMPLE
    }

    public TariffLayoutMode getTariffLayoutMode() {
        return TariffLayoutMode.valueOf(getStringWithDefault("TARIFF_LAYOUT_MODE", "DEFAULT"));
    }

    /** The stops of a journey count with all stops, not only those with times. */
    public boolean includeAllStops() {
        return getBoolean("DETAILS_INCLUDE_ALL_STOPS", false);
    }

    // Members below serve the station board and the offline search.

    /** 1 searches the network, 2 the offline timetable (search mode), 3 both (SEARCH_METHOD). */
    public int getSearchMethod() {
        return properties.getInt("SEARCH_METHOD", 1);
    }

    /** Copies the included offline plan from the assets (once) and looks up the plan directory. */
    public void prepareOfflineSearch() {
        android.content.Context context = app.config.AppConfig.current.context;
        app.brirovex.BriroVexFiles.copyPlansFromAssets(context);
        app.brirovex.BriroVexFiles.updatePlanDirectory(context);
    }

    /** Offline search is configured, but no plan directory with plan data was found. */
    public boolean isBriroVexMissing() {
        return getSearchMethod() != 1 && app.brirovex.BriroVexFiles.planDirectory == null;
    }

    /** The folder of the offline timetable files in the plan directory, or null without plan. */
    public java.io.File getPoolDir() {
        java.io.File planDirectory = app.brirovex.BriroVexFiles.planDirectory;
        return planDirectory == null ? null : new java.io.File(planDirectory, "pooldir");
    }

    /** The station board takes several stations (multi departure) (MULTI_STATION_ENABLED). */
    public boolean isMultiStationEnabled() {
        return getBoolean("MULTI_STATION_ENABLED", false);
    }

    /** The options button of the station board searches a direction instead. */
    public boolean useDirectionSearchForOptions() {
        return getBoolean("STATIONTABLE_OPTIONS_DIRECTION_SEARCH", false);
    }

    /** Planner and station board share one screen with two tabs (COMBINED_CON_DEP_ENABLED). */
    public boolean useCombinedDepartures() {
        return getBoolean("COMBINED_CON_DEP_ENABLED", false);
    }

    public boolean isCombinedConDepEnabled() {
        return getBoolean("COMBINED_CON_DEP_ENABLED", false);
    }

    /** Whether the feature is in the colon separated FEATURES list. */
    public boolean hasFeature(String feature) {
        return java.util.Arrays.asList(getStringArray("FEATURES", ":")).contains(feature);
    }

    /** The options description also names options left at their default (SHOW_DEFAULT_OPTIONS). */
    public boolean showDefaultOptions(app.request.RequestParams request) {
        return getBoolean("SHOW_DEFAULT_OPTIONS", false);
    }

    /** Push of single journeys (feature bits as isPushSupported(features): 4 journey). */
    public boolean isFeatureEnabled(int features) {
        return isPushSupported(features);
    }

    /** Push modes (PUSH_MODES bits: 1 push messages, 2 reminders). */
    public boolean isModeEnabled(int mode) {
        return (properties.getInt("PUSH_MODES", 3) & mode) != 0;
    }

    /** Push types of a journey's stops (the same bits as isModeEnabled). */
    public boolean isPushTypeEnabled(int type) {
        return isModeEnabled(type);
    }

    /** A journey with all of its stops is not refreshed (JOURNEY_DETAILS_COMPLETE_NO_REFRESH). */
    public boolean isCompleteJourneyRefreshDisabled() {
        return getBoolean("JOURNEY_DETAILS_COMPLETE_NO_REFRESH", false);
    }

    /** The journey map's flyout option: the detailed flyout. */
    public boolean isMapOptionEnabled() {
        return isDetailedFlyout();
    }

    /** Stops without arrival and departure time are left out of a journey (HIDE_STOPS_WITHOUT_TIMES). */
    public boolean hideStopsWithoutTimes() {
        return getBoolean("HIDE_STOPS_WITHOUT_TIMES", false);
    }

    /** A stop's menu offers its info instead of departures/arrivals (LOCATION_INFO_MENU). */
    public boolean useLocationInfoMenu() {
        return getBoolean("LOCATION_INFO_MENU", false);
    }

    /** A stop's menu does not offer "take as start" (HIDE_TAKE_LOCATION_AS_START). */
    public boolean hideTakeLocationAsStart() {
        return getBoolean("HIDE_TAKE_LOCATION_AS_START", false);
    }

    /** A stop's menu offers feeders and fetchers (FEEDER_FETCHER). */
    public boolean isFeederFetcherEnabled() {
        return getBoolean("FEEDER_FETCHER", false);
    }

    /** The app's mode (APP_MODE): 2 hides the actions on all stops of a journey. */
    public int getMode() {
        return properties.getInt("APP_MODE", 1);
    }

    /**
     * How the fare list shows its fare sets: GROUPED (all open), EXPANDABLE (closed until tapped),
     * AUTO_EXPAND_FIRST (expandable, the first one open) or UNGROUPED (one list of all tickets).
     */
    public enum TariffListMode {
        GROUPED, EXPANDABLE, AUTO_EXPAND_FIRST, UNGROUPED
    }

    public TariffListMode getTariffListMode() {
        return TariffListMode.valueOf(getStringWithDefault("TARIFF_LIST_MODE", "GROUPED"));
    }

    /** The fare list mode, as the details screen names it. */
    public TariffListMode tariffDisplayOption() {
        return getTariffListMode();
    }

    /** The number of via slots of a request (the additional product bits, as JourneyRequest sizes them). */
    public int getViaCount() {
        return getAdditionalProductBits();
    }
}
