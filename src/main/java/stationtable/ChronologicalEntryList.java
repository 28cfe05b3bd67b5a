/*
 * Turns the board's journeys into one row each, in the order of the data's journey list, with each
 * journey wrapped in its own single-journey group model. A header with messages goes first and a
 * footer last, then prepareEntries inserts date headers. rebuildEntries reuses the list of the
 * last build and only changes its selection, so buildEntries must have run first.
 */
package stationtable;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.TimedJourney;

import groupview.JourneyGroupModel;

/**
 * The rows of a station board in time order: one row per journey (the "chronological" option,
 * against the grouping by line of StationTableEntryList).
 */
public class ChronologicalEntryList extends BaseEntryList {

    public List<StationTableItem> entries;

    public ChronologicalEntryList(Context context, StationTableData model, HeaderItem header, FooterItem footer) {
        super(context, model, header, footer);
    }

    @Override
    public List<StationTableItem> buildEntries(boolean selected) {
        StationTableData data = model;
        // Without a result, the empty list is returned and the entries field keeps its previous
        // value.
        if (data.resultList == null) {
            return Collections.emptyList();
        }
        entries = new ArrayList<>();
        StopDescriptionFormatter formatter = new StopDescriptionFormatter(context);
        boolean departure = data.resultList.isSorted();
        for (TimedJourney journey : data.journeys) {
            JourneyGroupModel group = new JourneyGroupModel(context);
            group.setJourneys(Collections.singletonList(journey));
            group.departure = departure;
            group.date = data.resultList.getFilters().requestTime;
            group.setSelected(selected);
            entries.add(new GroupedWellaLinEntry(formatter, journey, group));
        }
        // Header and footer are only added when at least one journey row exists, so a board with
        // no journeys yields an empty list.
        if (!entries.isEmpty()) {
            if (header != null && header.hasMessages()) {
                entries.add(0, header);
            }
            if (footer != null) {
                entries.add(footer);
            }
        }
        prepareEntries(entries);
        return entries;
    }

    @Override
    public List<StationTableItem> rebuildEntries(boolean selected) {
        for (StationTableItem entry : entries) {
            if (entry instanceof WellaLinEntry) {
                ((WellaLinEntry) entry).setSelected(selected);
            }
        }
        return entries;
    }
}
