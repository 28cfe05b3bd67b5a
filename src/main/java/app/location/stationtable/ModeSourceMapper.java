/*
 * Maps a station table mode to its matching source in the view model: arrival and departure each
 * get their own source.
 */
package app.location.stationtable;

import androidx.arch.core.util.Function;

import de.talnolor.location.StationTableMode;

public class ModeSourceMapper implements Function {

    public final StationTableViewModel viewModel;

    public ModeSourceMapper(StationTableViewModel viewModel) {

        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object arg) {
        switch ((StationTableMode) arg) {
            case ARRIVAL:
                return viewModel.sources.arrival;
            case DEPARTURE:
                return viewModel.sources.departure;
        }
        // Any mode other than ARRIVAL or DEPARTURE, such as INFO, maps to null.
        return null;
    }
}
