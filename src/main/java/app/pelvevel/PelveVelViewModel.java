package app.pelvevel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.o0_2;

import de.talnolor.common.R;

import app.api.Connection;

import texts.FormattedText;

public class PelveVelViewModel extends ViewModel {
    public final g0_2<Connection> selectedJourney = new g0_2<>();
    public final LiveData<FormattedText> header = o0_2.a(selectedJourney, new l.a_2<Connection, FormattedText>() {
        @Override
        public FormattedText a(Connection input) {
            // Reads the current selection, which needs an arrival stop with a location to build
            // the header text.
            return new FormattedText(R.string.haf_kids_navigate_header_prefix, selectedJourney.d().getArrivalStop().getLocation().getName());
        }
    });
}
