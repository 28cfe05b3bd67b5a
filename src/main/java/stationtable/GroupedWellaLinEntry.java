/*
 * Entry row that pairs a journey with a JourneyGroupModel holding the grouped journeys and their
 * summary. The superclass takes its direction, selection and stop-name display from that model.
 */
package stationtable;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;

import app.api.DateTime;
import app.api.TimedJourney;

import app.format.DepartureSummary;

import groupview.JourneyGroupModel;

public class GroupedWellaLinEntry extends WellaLinEntry {

    public JourneyGroupModel group;

    public GroupedWellaLinEntry(StopDescriptionFormatter formatter, TimedJourney journey, JourneyGroupModel group) {
        super(formatter, journey, group.departure, group.selected, group.showStopName);
        this.group = group;
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_entry_grouped_view;
    }

    /**
     * Keeps the entry's flag and the group model's selection in step.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        group.setSelected(selected);
    }

    /**
     * Replaces the group with a fresh model copied field by field, using new lists for the
     * journeys and a new DateTime. The summary is recomputed from the copied journeys, so the
     * previous model object is not modified.
     */
    @Override
    public void update() {
        JourneyGroupModel updatedGroup = new JourneyGroupModel(group.context);
        updatedGroup.setJourneys(new ArrayList<>(group.journeys));
        updatedGroup.summary = group.summary;
        updatedGroup.setSelected(group.selected);
        updatedGroup.departure = group.departure;
        updatedGroup.config = group.config;
        updatedGroup.expandState = group.expandState;
        updatedGroup.date = group.date != null ? new DateTime(group.date) : null;
        updatedGroup.showStopName = group.showStopName;
        updatedGroup.summary = DepartureSummary.create(new ArrayList<>(updatedGroup.journeys),
                updatedGroup.departure);
        group = updatedGroup;
    }
}
