package de.talnolor.ui.planner.screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.Connection;
import app.api.ConnectionGroup;
import app.api.ConnectionList;
import app.base.BaseScreen;
import app.connectionservice.JourneyRequest;
import app.format.ViewUtils;
import app.loader.RequestConfig;

import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.OptionDescriptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The state and views of the connection overview (the results of a trip search) that its
 * updaters (LoadingStateUpdater, ConnectionDetailsUpdater, ConnectionProgressTask) work on.
 * Views a layout lacks stay null. {@link ConnectionResultScreen} is the screen itself.
 */
public abstract class ConnectionOverviewScreen extends BaseScreen {
    /** The running search: cancelable while it waits for the server. */
    public static class SearchTask {
        public final RequestConfig task;
        public boolean pending = true;
        public boolean active;
        public boolean cancelled;

        public SearchTask(RequestConfig task) {
            this.task = task;
        }

        public boolean isPending() {
            return pending;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isCancelable() {
            return pending || active;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /** Earlier/later arrows of a pager of connections. */
    public interface PagerIndicator {
        void setLoading(boolean loading);

        void setVisibilityEarlier(boolean visible);

        void setVisibilityLater(boolean visible);
    }

    /** Whether the screen's actions (map, share...) are offered. */
    public static class StateHolder {
        public final MutableLiveData<Boolean> actionsEnabled = new MutableLiveData<>(false);

        public void setActionsEnabled(boolean enabled) {
            actionsEnabled.setValue(enabled);
        }
    }

    /** Runs the list's search again. */
    public interface ListController {
        void execute();
    }

    public static class ConnectionListHolder {
        public final ListController controller;

        public ConnectionListHolder(ListController controller) {
            this.controller = controller;
        }

        public ListController getController() {
            return controller;
        }
    }

    /** The action that shows the connections of a request on the map. */
    public static class MapAction {
        public JourneyRequest data;

        public void setData(JourneyRequest data) {
            this.data = data;
        }
    }

    /** Connections loaded in another way than the search (quick actions). */
    public static class QuickActions {
        public ConnectionList loadedConnections;
    }

    public View contentView;
    public boolean progressUpdatePending;
    public boolean loading;
    public ConnectionGroup activeGroup;
    public View progressView;
    public boolean reverseOrder;
    /** The sort button. */
    public View progress;
    public SwipeRefreshLayout refreshLayout;
    /** True while a swipe refresh runs. */
    public boolean quickactionState;
    public PagerIndicator pagerIndicator;
    /** The "cancel search" view. */
    public TextView referenceTime;
    /** The "earlier" button. */
    public View hideHeader;
    /** The "later" button. */
    public View connection;
    /** The found connections. */
    public ConnectionList soTHintHolder;
    public View overviewMapRequest;
    public final StateHolder stateHolder = new StateHolder();
    public ConnectionListHolder connectionList;
    public OptionDescriptionView headPager;
    /** The request the connections were searched for. */
    public JourneyRequest scopeName;
    public MapAction showMapAction;
    /** The notes below the list. */
    public TextView swipeRefresh;
    /** The legend of change ratings. */
    public ViewGroup headerConnectionView;
    public int selectedJourney;
    public final QuickActions quickactions = new QuickActions();
    /** The list. */
    public View animating;
    /** The offline hint. */
    public TextView autoRefresh;
    public View customList;
    public Adapter offlineText;
    public SearchTask searchTask;
    /** Says why the list is empty: no connections, or the error of the search. */
    public TextView emptyView;
    /** The load of the tariffs that connections of the list lack, while it runs. */
    public TariffUpdateTask tariffTask;

    /** The running search, or null. */
    public SearchTask isReplanAvailable() {
        return searchTask;
    }

    public boolean shouldShowRefreshAction() {
        return overviewMapRequest != null;
    }

    /** Whether a connection found for the request holds a tariff (nothing in the code marks a tariff as special). */
    public boolean hasSpecialTariff() {
        for (int i = 0; soTHintHolder != null && i < soTHintHolder.getPageCount(); i++) {
            if (soTHintHolder.getConnection(i).getTariff() != null) {
                return true;
            }
        }
        return false;
    }

    /** While the connections hold tariffs, loads those that came without one (each through its reconstruction). */
    public void refreshTariffs() {
        if (tariffTask != null || getContext() == null || !hasSpecialTariff()) {
            return;
        }
        List<Connection> missing = new ArrayList<>();
        for (int i = 0; i < soTHintHolder.getPageCount(); i++) {
            Connection connection = soTHintHolder.getConnection(i);
            if (connection.getTariff() == null && connection.getReconstructionKey() != null) {
                missing.add(connection);
            }
        }
        if (!missing.isEmpty()) {
            tariffTask = new TariffUpdateTask(this, requireContext(), success -> tariffTask = null);
            tariffTask.execute(missing.toArray(new Connection[0]));
        }
    }

    /** The empty view shows when no search runs and there are no connections to list. */
    public static void updateHeaderState(ConnectionOverviewScreen screen) {
        ViewUtils.setVisible(screen.emptyView, !screen.loading && (screen.soTHintHolder == null || screen.soTHintHolder.getPageCount() == 0));
    }

    public static void updateFooterState(ConnectionOverviewScreen screen) {
        ViewUtils.setVisible(screen.progressView, screen.loading);
    }

    /** Removes a connection's view from the list (after its subscription was confirmed). */
    public void removeConnectionView(ConnectionView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
