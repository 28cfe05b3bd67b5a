package groupview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.api.DateTime;
import app.api.TimedJourney;
import app.format.DepartureSummary;
import app.options.StationTableOptionsSource;

/**
 * A row of the station board: the journeys of one line group with how the row shows them.
 */
public class JourneyGroupModel {

    public final Context context;
    public List<TimedJourney> journeys = new ArrayList<>();
    public DepartureSummary summary;
    /** The date of the board. */
    public DateTime date;
    public boolean departure;
    public boolean selected;
    public boolean showStopName;
    /** The display options of the board (countdown, grouped by line). */
    public StationTableOptionsSource config;
    public boolean expandState;

    public JourneyGroupModel(Context context) {
        this.context = context;
    }

    public void setJourneys(List<TimedJourney> journeys) {
        this.journeys = journeys;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
