/*
 * In onAttach the screen uses a request that was bound before; only if none was bound does it take
 * the request from ConnectionService. onCreateView stores the layout's views in the inherited
 * overview fields and wires their listeners. It then either starts the first search through
 * onRefresh or redraws the results it already holds with ConnectionDetailsUpdater. Every search
 * ends in onConnectionsFound or onSearchFailed, which store the outcome, update the adapter and
 * the empty text, and redraw only while a view exists. Earlier and later pages load on a worker
 * thread through searchMore, and both a tap and a subscription open the details screen.
 */
package de.talnolor.ui.planner.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.connection.details.ConnectionActionClickListener;
import app.connection.details.ConnectionDetailsUpdater;
import app.connection.details.HideBannerClickListener;
import app.connection.details.PushAboCallback;
import app.connection.details.RequestScreenState;
import app.connection.details.SearchClickListener;
import app.connectionservice.ConnectionService;
import app.connectionservice.JourneyRequest;
import app.connectionservice.SearchMode;
import app.format.ErrorMessages;
import app.journey.ConnectionResult;
import app.journey.ui.ListAdapter;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

/**
 * The connections found for a request: the list, earlier and later pages, sorting, and the
 * details of a tapped connection. The search starts when the screen is first shown.
 */
public class ConnectionResultScreen extends PlannerScreen implements PushAboCallback<JourneyRequest>, RequestScreenState {
    public final IntervalPushAbo abo;
    public final boolean pushEnabled;
    public boolean unifiedPlanner;
    /**
     * expanded starts true and searching starts false. They are exposed by observeExpanded and
     * observeSearching, and onReset sets both back.
     */
    public final MutableLiveData<Boolean> expanded = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> searching = new MutableLiveData<>(false);

    /** abo: the interval push subscription the search belongs to, or null. */
    public ConnectionResultScreen(IntervalPushAbo abo, boolean pushEnabled) {
        this.abo = abo;
        this.pushEnabled = pushEnabled;
    }

    public void setRequestParams(JourneyRequest request) {
        scopeName = request;
    }

    public void setUnifiedPlanner(boolean unifiedPlanner) {
        this.unifiedPlanner = unifiedPlanner;
    }

    @Override
    public void bindScreen(JourneyRequest requestParams) {
        setRequestParams(requestParams);
    }

    @Override
    public void unbindScreen(JourneyRequest requestParams) {
        // The request is compared by reference. Unbinding a request other than the bound one
        // leaves the current request in place.
        if (scopeName == requestParams) {
            scopeName = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(de.talnolor.common.R.string.haf_title_connection_overview);
        // A request set before attach, through setRequestParams or bindScreen, takes priority over
        // the one from ConnectionService.
        if (scopeName == null) {
            scopeName = ConnectionService.getRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_connection_overview, container, false);
        contentView = root;
        ListView list = root.findViewById(R.id.list_connections);
        animating = list;
        hideHeader = root.findViewById(R.id.button_earlier);
        connection = root.findViewById(R.id.button_later);
        progress = root.findViewById(R.id.button_sort);
        progressView = root.findViewById(R.id.progress_connections);
        referenceTime = root.findViewById(R.id.text_cancel_search);
        emptyView = root.findViewById(R.id.text_connections_empty);
        swipeRefresh = root.findViewById(R.id.text_connection_notes);
        // findViewById returns null for a view the layout lacks. Of these views, only
        // refreshLayout is null-checked below.
        refreshLayout = root.findViewById(R.id.swipe_refresh);

        listAdapter = new ListAdapter(requireContext());
        // soTHintHolder is still null on a fresh screen, so the adapter starts empty until
        // onConnectionsFound passes it a result.
        listAdapter.setConnections(soTHintHolder);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetails(position);
            }
        });
        hideHeader.setOnClickListener(new ScrollClickListener(false));
        connection.setOnClickListener(new ScrollClickListener(true));
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortOptions();
            }
        });
        referenceTime.setOnClickListener(new HideBannerClickListener(this));
        // The list controller reruns the whole search from its first page, not a single page.
        connectionList = new ConnectionListHolder(new ListController() {
            @Override
            public void execute() {
                onRefresh();
            }
        });
        emptyView.setOnClickListener(new ConnectionActionClickListener(this));
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Marks the refresh as started by a swipe. onConnectionsFound and
                    // onSearchFailed set this back to false.
                    quickactionState = true;
                    ConnectionResultScreen.this.onRefresh();
                }
            });
        }
        // Only a fresh screen starts a search. If connections are held or a search is still
        // running, for example after the view was recreated, the views are redrawn from the
        // current state instead.
        if (soTHintHolder == null && searchTask == null) {
            onRefresh();
        } else {
            AppUtils.runOnUiThread(new ConnectionDetailsUpdater(this, true));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With contentView null, onConnectionsFound and onSearchFailed skip
        // ConnectionDetailsUpdater. Results that arrive meanwhile are still kept in soTHintHolder.
        contentView = null;
    }

    /** Searches the request again from its first page. */
    @Override
    public void onRefresh() {
        // Without a request nothing happens, and searching keeps its value.
        if (scopeName != null) {
            searching.setValue(true);
            new SearchClickListener(this).onClick(null);
        }
    }

    @Override
    public void onReset() {
        expanded.setValue(true);
        // searching is true only when connections are held, so a screen with no results yet resets
        // it to false.
        searching.setValue(soTHintHolder != null);
    }

    @Override
    public LiveData<Boolean> observeExpanded() {
        return expanded;
    }

    @Override
    public LiveData<Boolean> observeSearching() {
        return searching;
    }

    /** Loads the page before (later false) or after the connections shown. */
    public void searchMore(final boolean later) {
        // Paging needs a ConnectionResult, because it supplies the scroll context, and no running
        // search. A second tap while a page loads is therefore ignored.
        if (!(soTHintHolder instanceof ConnectionResult) || searchTask != null) {
            return;
        }
        final String context = ((ConnectionResult) soTHintHolder).getScrollContext(later);
        // A null scroll context means there is no further page in that direction, so the tap does
        // nothing.
        if (context == null) {
            return;
        }
        // startSearch runs first, on the calling thread, so searchTask exists before the worker
        // thread calls runSearch, which reads it.
        startSearch(this, true, later ? SearchMode.SearchType.LATER : SearchMode.SearchType.EARLIER);
        // Building and sending the request both block, so they run off the UI thread; runSearch
        // posts the outcome back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                searchHandler.execute(context, later);
                runSearch(searchHandler);
            }
        }).start();
    }

    @Override
    public void onConnectionsFound(ConnectionResult result) {
        RequestError error = result.getRequest();
        // A result counts as failed only when it has no pages and its request carries an error. A
        // result with connections is shown even if an error is attached, and an empty result
        // without an error shows the no-connections text.
        if (result.getPageCount() == 0 && error != null && error.isError()) {
            onSearchFailed(error);
            return;
        }
        quickactionState = false;
        soTHintHolder = result;
        if (listAdapter != null) {
            listAdapter.setConnections(result);
        }
        if (emptyView != null) {
            // This resets the empty text, since an earlier failure may have replaced it with an
            // error message.
            emptyView.setText(de.talnolor.common.R.string.haf_no_connections_found);
        }
        if (contentView != null) {
            // This runs directly rather than being posted, because runSearch already calls it on
            // the UI thread. The flag is true here and false in onSearchFailed.
            new ConnectionDetailsUpdater(this, true).run();
        }
    }

    @Override
    public void onSearchFailed(RequestError error) {
        quickactionState = false;
        if (emptyView != null && getContext() != null) {
            // The error message needs a context, so a detached screen keeps its previous text.
            emptyView.setText(ErrorMessages.getLocationText(getContext(), error));
        }
        if (contentView != null) {
            new ConnectionDetailsUpdater(this, false).run();
        }
    }

    /** Opens the details of the connection at the position, with its neighbours to page through. */
    public void showDetails(int position) {
        ConnectionDetailsScreen.ConnectionDetailsBuilder builder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(soTHintHolder.getConnection(position));
        // The whole result goes to the builder as well as the tapped connection, so the details
        // screen can page through the neighbours.
        builder.journey = soTHintHolder;
        builder.detailsRequest = new request.DetailsRequest(requireContext(), soTHintHolder);
        ((ScreenNavigation) getNavigation()).showScreen(builder.build(), 7);
    }

    public void showSortOptions() {
        if (soTHintHolder == null) {
            return;
        }
        // which is the index of the tapped row and selects the enum constant at that index. The
        // string array must therefore list the names in the same order as values().
        final TalnolorDataTypes.ConnectionSortType[] types = TalnolorDataTypes.ConnectionSortType.values();
        String[] names = getResources().getStringArray(R.array.haf_connection_sort_types);
        new AlertDialog.Builder(requireContext())
                .setTitle(de.talnolor.common.R.string.haf_sort)
                .setItems(names, (dialog, which) -> {
                    soTHintHolder.sortConnections(types[which]);
                    // The sort reorders the held result, so the adapter only has to redraw.
                    listAdapter.notifyDataSetChanged();
                })
                .show();
    }

    /** Push subscriptions are set up on the details of a connection, so these open. */
    @Override
    public void subscribeConnection(ConnectionView view) {
        // Same as showDetails, except the connection comes from the view rather than from a
        // position in the list.
        ConnectionDetailsScreen.ConnectionDetailsBuilder builder = new ConnectionDetailsScreen.ConnectionDetailsBuilder(view.connection);
        builder.journey = soTHintHolder;
        builder.detailsRequest = new request.DetailsRequest(requireContext(), soTHintHolder);
        ((ScreenNavigation) getNavigation()).showScreen(builder.build(), 7);
    }

    /**
     * Bound to the earlier button (false) and the later button (true). Each tap calls searchMore
     * with its own flag.
     */
    public class ScrollClickListener implements View.OnClickListener {
        public final boolean later;

        public ScrollClickListener(boolean later) {
            this.later = later;
        }

        @Override
        public void onClick(View v) {
            searchMore(later);
        }
    }
}
