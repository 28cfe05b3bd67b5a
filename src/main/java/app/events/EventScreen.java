package app.events;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseScreen;

/**
 * A screen of the events: it shares the Activity's EventViewModel.
 */
public abstract class EventScreen extends BaseScreen {
    public EventViewModel getEventViewModel() {
        return new ViewModelProvider(requireActivity()).get(EventViewModel.class);
    }
}
