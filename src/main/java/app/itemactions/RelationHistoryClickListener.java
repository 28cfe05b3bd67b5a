/*
 * Handles clicks on relation history entries, which are either resolved or still unresolved. A
 * resolved entry opens the planner screen for a JourneyRequest or the WellaLin launcher for a
 * RequestConfig, then the entry is updated in ConnectionStorage. An unresolved entry marks the
 * item view as loading and starts a RelationSearcher search. The inner RelationSearchCallback
 * clears the loading state on cancel, error or completion.
 */
package app.itemactions;

import android.app.Activity;
import android.view.View;

import app.config.AppComponentFactory;
import app.config.AppConfig;
import app.connectionservice.JourneyRequest;
import app.connectionservice.JourneyRequestStore;
import app.factory.ComponentFactories;
import app.factory.ComponentFactory;
import app.favorites.ConnectionStorage;
import app.favorites.RelationHistoryEntry;
import app.favorites.StoreResult;
import app.format.ErrorMessages;
import app.format.Notifier;
import app.history.HistoryAdapter;
import app.planner.ConfigurableScreen;
import app.planner.ScreenConfiguration;
import app.request.RequestParams;
import app.request2.RequestConfig;
import app.search.RelationSearcher;
import app.search.SearchCallback;
import app.state.ScreenState;
import app.wellalin.WellaLinLauncher;
import app.tasks.HideLoadingTask;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.history.view.RelationHistoryItemView;
import de.talnolor.utils.AppUtils;

public class RelationHistoryClickListener implements HistoryAdapter.OnItemClickListener<RequestParams> {

    public final Activity activity;
    public final ScreenNavigator navigator;
    public final ScreenState state;

    public RelationHistoryClickListener(Activity activity, ScreenNavigator navigator, ScreenState state) {
        this.activity = activity;
        this.navigator = navigator;
        this.state = state;
    }

    @Override
    public void onItemClick(View v, StoreResult<RequestParams> result) {
        // The entry is read from the view, so clicks on other view types are ignored; the cast
        // below assumes its historyEntry is a RelationHistoryEntry.
        if (!(v instanceof RelationHistoryItemView)) {
            return;
        }
        RelationHistoryItemView relationHistoryItemView = (RelationHistoryItemView) v;
        RelationHistoryEntry stationConnection = (RelationHistoryEntry) relationHistoryItemView.historyEntry;

        if (stationConnection.getResolvedRequest() != null) {
            if (result.getData() instanceof JourneyRequest) {
                JourneyRequest newRequest = new JourneyRequest((JourneyRequest) result.getData());
                // These first values are overwritten below unless the integration mode is 2, so
                // only mode 2 keeps bicycleDeparture true and the null time.
                newRequest.bicycleDeparture = true;
                newRequest.setRequestTimeChecked(null, false);

                // reset the VN settings
                newRequest.useBvnNachfahrplan = false;
                newRequest.vnParameter = null;

                // keep the already stored request time and bicycle option unless the integration mode is 2
                if (AppConfig.current.getIntegrationMode() != 2) {
                    RequestParams store = JourneyRequestStore.getCurrentRequest();
                    newRequest.setRequestTimeChecked(store.requestTime, false);
                    newRequest.bicycleDeparture = store.bicycleDeparture;
                }
                JourneyRequestStore.setCurrentRequest(newRequest);

                ConfigurableScreen.Builder scb = new ConfigurableScreen.Builder();
                scb.request = newRequest;
                ScreenConfiguration configuration = scb.configuration;
                // Unlike HistoryNavigation, both options are shown here whatever the integration
                // mode.
                configuration.showProductOption = true;
                configuration.showDepartOption = true;

                scb.show(navigator, false);
            } else if (result.getData() instanceof RequestConfig) {
                searchFromHistory(result);
            }
            final RequestParams data = result.getData();
            // Runs for both resolved data types and also when the data is neither of them.
            ConnectionStorage.getStore().updateEntry(data);

        } else if (stationConnection.getUnresolvedRequest() != null) {
            boolean loading;
            // The loading flag is read under the view's lock; while a search is running, a further
            // click starts nothing.
            synchronized (relationHistoryItemView) {
                loading = relationHistoryItemView.loading;
            }
            if (!loading) {
                // Set before the search starts; RelationSearchCallback clears it through
                // hideLoading on cancel, error or completion.
                relationHistoryItemView.setLoading(true);
                RelationSearcher searcher = new RelationSearcher(activity);
                searcher.search(stationConnection.getUnresolvedRequest(), new RelationSearchCallback(relationHistoryItemView));
            }
        }

    }

    /**
     * Opens the launcher with a new config built from the clicked RequestConfig, with bicycle
     * departure set and the time set to null. Depart and product options are always shown, and
     * further options unless the mode is 2.
     */
    public final void searchFromHistory(StoreResult<RequestParams> result) {
        RequestConfig searchConfig = new RequestConfig((RequestConfig) result.getData());
        searchConfig.bicycleDeparture = true;
        searchConfig.setRequestTimeChecked(null, false);

        ComponentFactory config = ComponentFactories.get();
        // Assumes the factory is an AppComponentFactory and its launcher a WellaLinLauncher.
        WellaLinLauncher launcher = (WellaLinLauncher) ((AppComponentFactory) config).createLauncher(activity, navigator, state);
        boolean showDepartures = AppConfig.current.getIntegrationMode() != 2;
        launcher.openWellaLin(searchConfig, true, true, showDepartures);
    }

    /**
     * An inner class, so its constructor can pass the outer activity to super; it keeps the item
     * view whose loading state it resets.
     */
    public class RelationSearchCallback extends SearchCallback {

        public final RelationHistoryItemView relationView;

        public RelationSearchCallback(RelationHistoryItemView view) {
            super(activity);
            this.relationView = view;
        }

        @Override
        public void onCancel() {
            hideLoading();
        }

        @Override
        public void onError(RequestError requestError) {
            // The error text is shown with the context from SearchCallback before the loading
            // state is cleared.
            Notifier.show(context, ErrorMessages.getLocationText(context, requestError));
            hideLoading();
        }

        @Override
        public void onComplete() {
            hideLoading();
        }

        public final void hideLoading() {
            // Hiding goes through runOnUiThread, so the view is changed on the UI thread whichever
            // thread calls back.
            AppUtils.runOnUiThread(new HideLoadingTask(this));
        }
    }
}
