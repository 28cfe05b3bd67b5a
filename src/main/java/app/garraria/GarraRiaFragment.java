package app.garraria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseScreen;
import app.notification.push.JourneyPushViewModel;
import app.viewmodel.ScopedViewModels;
import de.talnolor.app.Navigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * The journey reminder: the journey and the stop the reminder runs to, taken from the
 * JourneyPushViewModel of the scope the journey details opened it with.
 */
public class GarraRiaFragment extends BaseScreen {
    public String scopeName;
    public JourneyPushViewModel viewModel;

    public GarraRiaFragment() {
        setTitle(de.talnolor.common.R.string.haf_journey_reminder_title);
    }

    /** Shows the reminder over the current screen. */
    public void show(FragmentActivity activity, Navigation navigation) {
        navigation.showScreen(this, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewModel == null) {
            scopeName = ScopedViewModels.getScopeName(this);
            viewModel = ScopedViewModels.createProvider(requireActivity(), this, scopeName).get(JourneyPushViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        Journey journey = viewModel.journey.getValue();
        Integer end = viewModel.endIndex.getValue();
        if (journey != null && journey.getAllStops() != null && end != null) {
            Stop stop = journey.getAllStops().getStop(end);
            view.setText(getString(de.talnolor.common.R.string.haf_journey_reminder_text, journey.getName(),
                    stop == null ? "" : stop.getLocation().getName()));
        }
        return view;
    }
}
