/*
 * Supplies the header texts for a journey: setData stores the JourneyDetails and calls the
 * inherited refresh, which reads names and description through the overridden getters. Each getter
 * returns null while no journey is set, and the stop names also when the journey has no legs.
 */
package de.talnolor.ui.view;

import app.api.DateTime;
import app.api.JourneyDetails;

import app.format.TextFormat;

public class StopSequenceHeaderView extends ConnectionHeaderView {

    public JourneyDetails connection;

    @Override
    public String getLastStopName() {
        if (connection == null || connection.getLegCount() < 1) {
            return null;
        }
        return connection.getStop(connection.getLegCount() - 1).getLocation().getName();
    }

    @Override
    public String getDescription() {
        if (connection == null) {
            return null;
        }
        DateTime time = connection.getDepartureTime();
        // A missing departure time yields null instead of a date label.
        return time != null
                ? TextFormat.dateLabel(getContext(), time)
                : null;
    }

    @Override
    public String getFirstStopName() {
        if (connection == null || connection.getLegCount() < 1) {
            return null;
        }
        return connection.getStop(0).getLocation().getName();
    }


    public void setData(JourneyDetails connection) {
        this.connection = connection;
        refresh();
    }

    protected StopSequenceHeaderView() {
        super(null, null);
    }
}
