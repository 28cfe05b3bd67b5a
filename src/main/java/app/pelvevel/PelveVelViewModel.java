/*
 * Holds the selected connection as LiveData and derives the screen header from it. Each value set
 * on selectedJourney is mapped to a FormattedText made from the header prefix resource and the
 * connection's arrival stop name.
 */
package app.pelvevel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.common.R;

import app.api.Connection;

import texts.FormattedText;

public class PelveVelViewModel extends ViewModel {
    public final MutableLiveData<Connection> selectedJourney = new MutableLiveData<>();
    public final LiveData<FormattedText> header = Transformations.map(selectedJourney, new androidx.arch.core.util.Function<Connection, FormattedText>() {
        @Override
        public FormattedText apply(Connection input) {
            // The mapping reads selectedJourney.getValue() rather than its input argument to get
            // the arrival location name.
            return new FormattedText(R.string.haf_kids_navigate_header_prefix, selectedJourney.getValue().getArrivalStop().getLocation().getName());
        }
    });
}
