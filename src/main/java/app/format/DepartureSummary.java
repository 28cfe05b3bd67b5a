package app.format;

import java.util.List;

import app.api.TimedJourney;

import de.talnolor.data.Stop;

/**
 * The times (HHMM, realtime where known) at which the journeys of a line group leave (or arrive
 * at) the stop.
 */
public class DepartureSummary {

    public final int[] times;

    public DepartureSummary(int[] times) {
        this.times = times;
    }

    public static DepartureSummary create(List<TimedJourney> journeys, boolean departure) {
        int[] times = new int[journeys.size()];
        for (int i = 0; i < times.length; i++) {
            Stop stop = journeys.get(i).getFirstStop();
            int rt = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            times[i] = rt >= 0 ? rt : (departure ? stop.getDepartureTime() : stop.getArrivalTime());
        }
        return new DepartureSummary(times);
    }
}
