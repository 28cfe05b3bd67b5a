/*
 * Builds the events list screen in onCreateView and wires it to the EventViewModel shared by the
 * Activity. Buttons open the date picker, the category toggle and the events map. The filter bar
 * narrows the current result to a group. LiveData observers feed the list adapter, the loading and
 * error states, the filter groups and a map source. If no date is set yet, today is set last,
 * after the observers are registered, so they receive it.
 */
package app.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.lifecycle.Transformations;

import app.api.DateTime;
import app.api.StopInfo;
import app.journey.EventSearchResult;
import app.maps.tiles.ZoomMode;

import de.talnolor.android.events.R;
import de.talnolor.events.EventFilterBar;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.CustomListView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mapstate.MapStateHolder;

/**
 * The list of events of a date: date picker, category filter, the events (a tap opens the
 * details) and a button to the events map.
 */
public class EventFragment extends EventScreen {
    public static final int DEFAULT_POSITION = 0;

    public Button dateButton;
    public EventFilterBar filterBar;
    public boolean filterVisible;
    public EventListAdapter adapter;
    public CustomListView listView;
    public MapStateHolder mapLayer;

    /**
     * Static so that listeners can toggle the bar. The flag is stored even before the view exists,
     * and onCreateView applies it once the bar has been added.
     */
    public static void setFilterVisible(EventFragment fragment, boolean visible) {
        fragment.filterVisible = visible;
        if (fragment.filterBar != null) {
            fragment.filterBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public EventViewModel getViewModel() {
        return getEventViewModel();
    }

    /** The view model of the events overview map. */
    public MapViewModel getMapViewModel() {
        // Looked up on every call. It needs the fragment to be attached, because requireActivity
        // throws otherwise.
        return MapViewModel.Companion.getInstance(requireActivity(), this, EventMapScreen.ArgumentsFactory.buildArguments(requireContext(), false));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setTitle(context.getString(R.string.haf_title_events));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_events, container, false);
        EventViewModel viewModel = getViewModel();
        dateButton = root.findViewById(R.id.button_events_date);
        dateButton.setOnClickListener(new DatePickerClickListener(this));
        root.findViewById(R.id.button_events_category).setOnClickListener(new CategoryToggleListener(this));
        root.findViewById(R.id.button_events_map).setOnClickListener(v ->
                getNavigation().showScreen(EventMapScreen.ArgumentsFactory.create(requireContext()), 7));
        filterBar = new EventFilterBar(inflater.getContext());
        filterBar.clearButton.setOnClickListener(new CategoryClearListener(this));
        filterBar.listener = groupId -> {
            // the group filter is kept for later results too
            viewModel.setLastDate(groupId);
            // The current result is filtered in place and set again on the same LiveData, so the
            // observers of getEventsData run again. With no result yet, only the stored filter
            // changes.
            EventSearchResult result = viewModel.getEventsData().getValue();
            if (result != null) {
                result.setFilter(groupId);
                viewModel.getEventsData().setValue(result);
            }
        };
        ((FrameLayout) root.findViewById(R.id.events_filter_container)).addView(filterBar);
        // Applies a visibility that was set before the view existed.
        setFilterVisible(this, filterVisible);
        adapter = new EventListAdapter(inflater.getContext());
        listView = root.findViewById(R.id.list_events);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EventItemClickListener(this));

        // Every observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed and registered again on the next onCreateView.
        viewModel.dateInput.observe(getViewLifecycleOwner(), new DateChangeObserver<>(this));
        viewModel.getLoading().observe(getViewLifecycleOwner(), new ProgressObserver<>(adapter));
        viewModel.getCombinedRequest().observe(getViewLifecycleOwner(), new ErrorMessageObserver<>(this, adapter));
        viewModel.getEventList().observe(getViewLifecycleOwner(), events -> {
            adapter.events = events;
            adapter.refresh();
        });
        // The group set is derived again from each new result, and groupsOf gives null when there
        // is no result.
        Transformations.map(viewModel.getEventsData(), this::groupsOf).observe(getViewLifecycleOwner(), new EventGroupsObserver<>(this));
        viewModel.getEventsData().observe(getViewLifecycleOwner(), result -> {
            // the events map shows the events of the list
            if (mapLayer != null) {
                mapLayer.markDirty();
            }
            // Each new result replaces the map source, and the previous holder is marked dirty
            // first. A null result leaves no source attached.
            mapLayer = result != null ? getMapViewModel().attachSource(result, ZoomMode.ZOOM) : null;
        });
        viewModel.getEventTrigger().observe(getViewLifecycleOwner(), new MapViewModelObserver<>(this));
        // The date is set only while the shared view model has none, so a date chosen earlier
        // survives a recreated view.
        if (viewModel.dateInput.getValue() == null) {
            viewModel.setDate(new DateTime());
        }
        return root;
    }

    /** The group ids of all events of the result, in their order; null without a result. */
    private Set<String> groupsOf(EventSearchResult result) {
        // LinkedHashSet drops repeated ids and keeps the order in which they first appear: groups
        // a, b, a give [a, b]. Events without a group id are skipped.
        Set<String> groups = new LinkedHashSet<>();
        if (result != null) {
            for (StopInfo event : result.eventResults) {
                if (event.getGroupId() != null) {
                    groups.add(event.getGroupId());
                }
            }
        }
        // When there is a result but none of its events has a group, the method returns an empty
        // set, not null.
        return result != null ? groups : null;
    }
}
