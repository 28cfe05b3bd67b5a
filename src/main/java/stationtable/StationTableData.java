package stationtable;

import android.content.Context;

import java.util.List;

import app.api.ResultList;
import app.api.TimedJourney;

/**
 * What a station board list is built from: the result and the journeys of it that are shown
 * (those of the selected products).
 */
public class StationTableData extends StationTableContext {

    public final ResultList resultList;
    public final List<TimedJourney> journeys;

    public StationTableData(Context context, ResultList resultList, List<TimedJourney> journeys) {
        super(context);
        this.resultList = resultList;
        this.journeys = journeys;
    }
}
