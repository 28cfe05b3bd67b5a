package app.screens;

import app.api.DateTime;
import app.config.ListenerAdapter;
import app.session.SessionState;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.StationTableMode;

/**
 * "My train": the details of the journey taken as my train (SessionState.currentJourney, the
 * first screen of the "mytrain" stack). A stop opens its action menu (departures, arrivals, info,
 * take as start).
 */
public class MyTrainDetailsFragment extends JourneyDetailsScreen {

    public MyTrainDetailsFragment() {
        this(SessionState.currentJourney);
    }

    public MyTrainDetailsFragment(Journey journey) {
        super(journey, null);
        setTitle(de.talnolor.common.R.string.haf_nav_title_mytrain);
    }

    @Override
    public JourneyDetailsFragment.JourneyDetailsHost createDetailsCallback() {
        return new ListenerAdapter(this);
    }

    /** The stop's time on the journey's day: its arrival (or else departure) time, or the other way round. */
    public DateTime getStopDateTime(Stop stop, boolean arrival) {
        int first = arrival ? stop.getArrivalTime() : stop.getDepartureTime();
        int time = first >= 0 ? first : (arrival ? stop.getDepartureTime() : stop.getArrivalTime());
        DateTime day = journey.getAllStops().getStartDate();
        if (time < 0 || day == null) {
            return null;
        }
        return new DateTime(day.toDayNumber(), time);
    }

    /** Opens the station board of the stop with the departures or the arrivals at the stop's time. */
    public void showStationTable(Stop stop, boolean departure) {
        LocationScreen.Arguments arguments = new LocationScreen.Arguments(null, departure ? StationTableMode.DEPARTURE : StationTableMode.ARRIVAL);
        LocationScreen screen = LocationScreenFactory.create(requireContext(), arguments, stop.getLocation(), getStopDateTime(stop, !departure));
        ((ScreenNavigation) getNavigation()).showScreen(screen, 7);
    }
}
