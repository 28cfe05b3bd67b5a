package app.garraria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.notification.push.JourneyPushViewModel;
import app.viewmodel.ScopedViewModels;
import de.talnolor.app.Navigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import notification.alert.PushAboFactory;
import reminder.ReminderScreen;

/**
 * The journey reminder: the journey and the stop the reminder runs to, taken from the
 * JourneyPushViewModel of the scope the journey details opened it with. "Subscribe" sets the
 * journey alert for the journey from its start to its end stop.
 */
public class GarraRiaFragment extends ReminderScreen {
    public String scopeName;
    public JourneyPushViewModel viewModel;

    /** Shows the reminder over the current screen. */
    public void show(FragmentActivity activity, Navigation navigation) {
        navigation.showScreen(this, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(de.talnolor.common.R.string.haf_journey_reminder_title);
        if (viewModel == null) {
            scopeName = ScopedViewModels.getScopeName(this);
            viewModel = ScopedViewModels.createProvider(requireActivity(), this, scopeName).get(JourneyPushViewModel.class);
        }
        super.viewModel.setAbo(PushAboFactory.createJourneyAbo(requireContext(), viewModel.journey.getValue(),
                viewModel.startIndex.getValue(), viewModel.endIndex.getValue()), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Journey journey = viewModel.journey.getValue();
        Integer end = viewModel.endIndex.getValue();
        if (journey != null && journey.getAllStops() != null && end != null) {
            Stop stop = journey.getAllStops().getStop(end);
            text.setText(getString(de.talnolor.common.R.string.haf_journey_reminder_text, journey.getName(),
                    stop == null ? "" : stop.getLocation().getName()));
        }
        return view;
    }
}
