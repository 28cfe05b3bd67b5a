package app.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.connection.details.ConnectionRequestFragment;
import app.historyitem.HistoryEntry;
import app.viewmodel.RequestViewModel;

import de.talnolor.common.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history and favourites tabs below the planner's request: a tab bar and the list of the
 * shown tab; a tapped entry becomes the planner's request.
 */
public class HistoryTabs extends TabbedViewPagerHelper {
    public static final String TAB_HISTORY = "history";
    public static final String TAB_FAVORITES = "favorites";

    public final ConnectionRequestFragment screen;
    public RequestViewModel requestContext;
    public LifecycleOwner lifecycleOwner;
    public final List<HistoryEntry> history = new ArrayList<>();
    public final List<HistoryEntry> favorites = new ArrayList<>();
    public Context context;

    public HistoryTabs(ConnectionRequestFragment screen) {
        this.screen = screen;
    }

    /** Sorts the entries into the history and the favourites tab, as wanted. */
    public void populate(List<HistoryEntry> entries, Context context, boolean withHistory, boolean withFavorites) {
        this.context = context;
        history.clear();
        favorites.clear();
        for (HistoryEntry entry : entries) {
            if (entry.favorite ? withFavorites : withHistory) {
                (entry.favorite ? favorites : history).add(entry);
            }
        }
    }

    /** Adds a tab button per tab to the tab host and shows the history tab. */
    public void addTabs(View root, int tabHostId, List<HistoryEntry> entries) {
        final ViewGroup host = root.findViewById(tabHostId);
        final ListView list = new ListView(host.getContext());
        LinearLayout bar = new LinearLayout(host.getContext());
        host.addView(bar);
        host.addView(list);
        addTab(bar, list, TAB_HISTORY, R.string.haf_history, history);
        addTab(bar, list, TAB_FAVORITES, R.string.haf_favorites, favorites);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryEntry entry = (HistoryEntry) parent.getItemAtPosition(position);
                screen.actionsHandler.setRequest(entry.request);
            }
        });
        showList(list, TAB_HISTORY, history);
    }

    private void addTab(ViewGroup bar, final ListView list, final String tag, int titleRes, final List<HistoryEntry> entries) {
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

    private void showList(ListView list, String tag, List<HistoryEntry> entries) {
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, entries));
        showTab(tag);
    }

    public void setup(LifecycleOwner owner, View root, int tabHostId, FragmentActivity activity, Context context,
                      ConnectionRequestFragment fragment, RequestViewModel requestContext) {
        this.lifecycleOwner = owner;
        this.requestContext = requestContext;
        List<HistoryEntry> entries = new ArrayList<>();
        populate(entries, context, true, true);
        addTabs(root, tabHostId, entries);
    }
}
