/*
 * Shows stored requests and locations in two tabs that share one list view. setup loads requests
 * and then locations from SharedStore into HistoryEntry objects, populate splits them by their
 * favourite mark, and addTabs builds the button bar and list and shows history. Each tab press
 * puts a new HistoryAdapter over that tab's list on the shared ListView. HistoryAdapter copies the
 * entries when it is created, so populate must run before a tab is shown for the list to reflect
 * it. Taps go to EntryClickListener, which routes them by the entry's data.
 */
package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.connection.details.ConnectionRequestFragment;
import app.favorites.SharedStore;
import app.favorites.StoreResult;
import app.historyitem.HistoryEntry;
import app.itemactions.FavoriteClickListener;
import app.itemactions.HistoryItemClickListener;
import app.itemactions.LocationMenuClickListener;
import app.state.ScreenState;
import app.viewmodel.RequestViewModel;

import de.talnolor.app.ScreenNavigator;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history and favourites tabs below the planner's request: a tab bar and the list of the
 * shown tab (stored requests and locations); a tapped entry opens its target.
 */
public class HistoryTabs extends TabbedViewPagerHelper {
    /**
     * These tags are what showTab receives for each tab.
     */
    public static final String TAB_HISTORY = "history";
    public static final String TAB_FAVORITES = "favorites";

    public final ConnectionRequestFragment screen;
    public RequestViewModel requestContext;
    public LifecycleOwner lifecycleOwner;
    /**
     * Holds HistoryEntry objects; the adapters take copies of these lists.
     */
    public final List<StoreResult<Object>> history = new ArrayList<>();
    public final List<StoreResult<Object>> favorites = new ArrayList<>();
    public Context context;
    public final EntryClickListener listener;

    public HistoryTabs(ConnectionRequestFragment screen) {
        this.screen = screen;
        // The listener is built here, so the screen must already be attached to an activity, or
        // requireActivity throws.
        listener = new EntryClickListener(screen.requireActivity(), screen.getNavigation(), screen);
    }

    /** Sorts the entries into the history and the favourites tab, as wanted. */
    public void populate(List<HistoryEntry> entries, Context context, boolean withHistory, boolean withFavorites) {
        this.context = context;
        // Clearing first keeps repeated calls from adding duplicate entries.
        history.clear();
        favorites.clear();
        for (HistoryEntry entry : entries) {
            // A favourite is kept only when withFavorites is set and never falls back to history;
            // for example, withFavorites false drops every marked entry.
            if (entry.favorite ? withFavorites : withHistory) {
                (entry.favorite ? favorites : history).add(entry);
            }
        }
    }

    /** Adds a tab button per tab to the tab host and shows the history tab. */
    public void addTabs(View root, int tabHostId, List<HistoryEntry> entries) {
        final ViewGroup host = root.findViewById(tabHostId);
        // Both tabs show their entries in this one list by swapping its adapter.
        final ListView list = new ListView(host.getContext());
        LinearLayout bar = new LinearLayout(host.getContext());
        host.addView(bar);
        host.addView(list);
        addTab(bar, list, TAB_HISTORY, R.string.haf_history, history);
        addTab(bar, list, TAB_FAVORITES, R.string.haf_favorites, favorites);
        showList(list, TAB_HISTORY, history);
    }

    private void addTab(ViewGroup bar, final ListView list, final String tag, int titleRes, final List<StoreResult<Object>> entries) {
        Button tab = new Button(bar.getContext());
        tab.setText(titleRes);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(list, tag, entries);
            }
        });
        bar.addView(tab);
    }

    private void showList(ListView list, String tag, List<StoreResult<Object>> entries) {
        // A new adapter is made on every switch, so the tab shows its list as it is at that
        // moment.
        list.setAdapter(new HistoryAdapter<>(entries, listener));
        showTab(tag);
    }

    public void setup(LifecycleOwner owner, View root, int tabHostId, FragmentActivity activity, Context context,
                      ConnectionRequestFragment fragment, RequestViewModel requestContext) {
        this.lifecycleOwner = owner;
        this.requestContext = requestContext;
        List<HistoryEntry> entries = new ArrayList<>();
        // Requests come before locations in store order, and that order carries into both tabs.
        List<StoreResult<?>> stored = new ArrayList<StoreResult<?>>(SharedStore.requests().getAll());
        stored.addAll(SharedStore.locations().getAll());
        for (StoreResult<?> result : stored) {
            entries.add(new HistoryEntry(result));
        }
        populate(entries, context, true, true);
        addTabs(root, tabHostId, entries);
    }

    /**
     * Hands a tapped entry to the item action of its data: a location gets its menu, a stored
     * connection request opens the planner, a stored station board request the station board.
     */
    public static class EntryClickListener implements HistoryAdapter.OnItemClickListener<Object> {
        public final LocationMenuClickListener locations;
        public final HistoryItemClickListener connections;
        public final FavoriteClickListener stations;

        public EntryClickListener(Activity activity, ScreenNavigator navigator, ScreenState state) {
            locations = new LocationMenuClickListener(activity, navigator, state);
            connections = new HistoryItemClickListener(navigator);
            stations = new FavoriteClickListener(activity, navigator, state);
        }

        @Override
        public void onItemClick(View view, StoreResult result) {
            // Only the data's type is checked: location entries go to the location menu, and every
            // other entry goes to both request listeners.
            if (result.getData() instanceof Location) {
                locations.onItemClick(view, result);
            } else {
                // each ignores the requests of the other kind
                connections.onItemClick(view, result);
                stations.onItemClick(view, result);
            }
        }
    }
}
