/*
 * Hosts a two-tab screen that pairs a connection request tab with a departure board tab and
 * forwards requests to whichever tab can handle them. The tab list is built lazily, on the first
 * getTabs call, from the current app configuration, and every tab gets this screen as its parent.
 * setStationTableSearch waits until the lifecycle is started, posts a refresh and hands the
 * request to the first WellaLinScreen tab, optionally starting a search. applyConfiguration queues
 * work that hops to the main thread, passes the configuration to the first
 * ConnectionRequestFragment tab and posts a refresh. Both lookups cope with the tab being absent.
 */
package app.connection.details;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.screens.BaseCombinedScreen;
import app.screens.ScreenRefreshRunnable;
import app.config.AppConfig;
import app.planner.ConfigurableScreen;
import app.planner.ScreenConfiguration;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import app.screen.ScreenPopulator;
import de.talnolor.app.ScreenHost;
import app.base.BaseScreen;
import app.wellalin.WellaLinScreen;
import app.request2.RequestConfig;
import tab.TabEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The combined departure screen uses two tabs: a connection request screen
 * together with a departure board integrated into one screen.
 *
 */
public final class CombinedDepartureScreen extends BaseCombinedScreen implements ConfigurableScreen {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the tab list behind a Kotlin Lazy, so createTabs runs once, on the first getValue, and
     * reads AppConfig.current at that moment rather than at construction.
     */
    public final kotlin.Lazy tabs;

    public CombinedDepartureScreen() {
        TabbedViewPagerHelper.TabStyle tabStyle = TabbedViewPagerHelper.TabStyle.TEXT;
        // The layout id, view pager id and tab style go into the fragment arguments under the
        // EXTRA_ keys, so they are kept with the fragment when it is recreated.
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_LAYOUT_ID", de.talnolor.android.R.layout.haf_view_combined_con_dep_tabs);
        arguments.putInt("EXTRA_VIEWPAGER_ID", de.talnolor.common.R.id.combined_con_dep_viewpager);
        arguments.putSerializable("EXTRA_TAB_STYLE", tabStyle);
        setArguments(arguments);
        tabs = kotlin.LazyKt.lazy(new createTabs());
    }

    @Override
    public List<TabEntry> getTabs() {
        // This unchecked cast holds because createTabs.invoke() returns an ArrayList of TabEntry.
        return (List<TabEntry>) tabs.getValue();
    }

    /**
     * Reports the same CombinedConnectionDeparture singleton that setStationTableSearch passes to
     * startSearch.
     */
    @Override
    public ScreenPopulator getTrackingTarget() {
        return CombinedConnectionDeparture.INSTANCE;
    }

    /**
     * Creates the tabs which are shown. The list stays empty when the combined
     * connection and departure tabs are not enabled in the configuration.
     */
    private class createTabs extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

        createTabs() {
            super(0);
        }

        @Override
        public Object invoke() {

            MainConfig config = AppConfig.current;

            ArrayList<TabEntry> tabs;
            if (!config.isCombinedConDepEnabled()) {
                tabs = new ArrayList<>();
            } else {
                tabs = new ArrayList<>();
                // Both tab screens are set up for the combined host before being wrapped: the
                // request fragment gets historyPending and the departure screen gets combinedMode.
                ConnectionRequestFragment connectionRequest = new ConnectionRequestFragment();
                connectionRequest.historyPending = true;
                tabs.add(new TabEntry("COMBINED_CONNECTION_REQUEST", de.talnolor.common.R.string.haf_combined_con_dep_tab_connections, connectionRequest));

                WellaLinScreen departureScreen = new WellaLinScreen();
                departureScreen.combinedMode = true;
                tabs.add(new TabEntry("COMBINED_DEPARTURE_REQUEST", de.talnolor.common.R.string.haf_nav_title_timetable, departureScreen));
            }

            // Setting parentScreen lets each tab reach this host. On the disabled path the loop
            // runs zero times and an empty list is returned.
            for (TabEntry tab : tabs) {

                BaseScreen tabScreen = tab.screen;
                tabScreen.parentScreen = CombinedDepartureScreen.this;

            }

            return tabs;
        }

    }


    /**
     * Updates the departure tab's request model with rp and can start its search. If no
     * WellaLinScreen tab exists, only the refresh is posted.
     */
    public final void setStationTableSearch(final RequestConfig rp, final ScreenHost permissionRequestHandler, final boolean searchAutomatically,
                                            final boolean useExistingWellaLin, final boolean locationChanged) {
        // Suspend lambda launched on the lifecycle scope. Its body runs in invokeSuspend, while
        // create and invoke build a new instance per launch.
        final class StationTableSearchAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

            @Override
            public final Object invokeSuspend(Object token) {
                // Rethrows if the resume token carries a failure, so the body only runs on a
                // normal resume.
                kotlin.ResultKt.throwOnFailure(token);
                CombinedDepartureScreen screen = CombinedDepartureScreen.this;
                // The refresh is posted first and unconditionally, so it happens even when there
                // is no departure tab or the tab list is empty. requireView throws if the view is
                // gone.
                screen.requireView().post((Runnable) (new ScreenRefreshRunnable(screen, 1)));

                BaseScreen tabScreen = null;

                // Takes the first WellaLinScreen tab. The instanceof check after the loop turns
                // the not-found case into null, so the cast below cannot fail.
                for (TabEntry tab : CombinedDepartureScreen.this.getTabs()) {

                    if (tab.screen instanceof WellaLinScreen) {
                        tabScreen = tab.screen;
                        break;
                    }
                }

                if (!(tabScreen instanceof WellaLinScreen)) {
                    tabScreen = null;
                }

                WellaLinScreen departureScreen = (WellaLinScreen) tabScreen;
                // On a location change, rp takes over the departure tab's current request time
                // through setRequestTimeChecked with false. It gets null when there is no tab or
                // the tab has no request params.
                if (locationChanged) {
                    rp.setRequestTimeChecked((departureScreen != null ? departureScreen.getRequestParams() : null) != null ?
                            departureScreen.getRequestParams().requestTime : null, false);
                }
                // Without a departure tab, rp is still updated above but is handed to no screen.
                if (departureScreen != null) {
                    departureScreen.requestHolder.setRequestParams(rp);
                }
                // The search starts only when requested and a tab exists. It uses this screen's
                // activity and navigator and the same tracking singleton as getTrackingTarget.
                if (searchAutomatically && departureScreen != null) {
                    departureScreen.startSearch(CombinedDepartureScreen.this.requireActivity(), CombinedDepartureScreen.this.getNavigator(), permissionRequestHandler, useExistingWellaLin, CombinedConnectionDeparture.INSTANCE);
                }
                return kotlin.Unit.INSTANCE;
            }

            StationTableSearchAction(kotlin.coroutines.Continuation completion) {
                super(2, completion);
            }

            @Override
            public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
                return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) (new StationTableSearchAction(completion));
            }

            @Override
            public final Object invoke(Object value, Object completion) {
                // invoke skips suspension: it creates a new action and runs its body synchronously
                // with Unit as the token, so throwOnFailure does not rethrow on this path.
                StationTableSearchAction action = (StationTableSearchAction) (kotlin.coroutines.Continuation) this.create(value, (kotlin.coroutines.Continuation) completion);
                action.invokeSuspend(kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            }

        }

        // launchWhenStarted defers the body until the lifecycle is at least STARTED, so
        // requireView and requireActivity run while the screen is started.
        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new StationTableSearchAction(null));
    }

    @Override
    public void applyConfiguration(final ScreenConfiguration configuration) {
        // The configuration goes through queueAction and is then posted to the main looper, so the
        // tab lookup and requireView run on the main thread rather than on the thread that ran the
        // queued action.
        queueAction((Runnable) (new Runnable() {

            @Override
            public final void run() {

                (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {

                    @Override
                    public final void run() {
                        CombinedDepartureScreen screen = CombinedDepartureScreen.this;

                        BaseScreen tabScreen = null;

                        // Uses the same first-match lookup as the departure search, here for the
                        // ConnectionRequestFragment tab. With tabs disabled, requestScreen stays
                        // null and only the refresh is posted.
                        for (TabEntry tab : screen.getTabs()) {

                            if (tab.screen instanceof ConnectionRequestFragment) {
                                tabScreen = tab.screen;
                                break;
                            }
                        }

                        if (!(tabScreen instanceof ConnectionRequestFragment)) {
                            tabScreen = null;
                        }

                        ConnectionRequestFragment requestScreen = (ConnectionRequestFragment) tabScreen;

                        if (requestScreen != null) {
                            requestScreen.applyConfiguration(configuration);
                        }

                        // The refresh argument is 0 here, unlike the 1 posted after a station
                        // table search.
                        screen.requireView().post((Runnable) (new ScreenRefreshRunnable(screen, 0)));

                    }
                }));
            }
        }));
    }
}
