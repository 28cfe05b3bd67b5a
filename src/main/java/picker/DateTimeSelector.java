package picker;

import android.content.Context;
import android.content.DialogInterface;

import app.api.DateTime;
import app.minefen.StopToggleListener;

/**
 * A date picker followed by a time picker (days limited as in DateSelector). With
 * nowButtonEnabled the date picker offers "now". The platform pickers have no departure/arrival
 * choice, so departureArrivalEnabled changes nothing.
 */
public class DateTimeSelector extends DateSelector {
    public final Context context;
    public final StopToggleListener listener;
    public boolean nowButtonEnabled = true;
    public boolean departureArrivalEnabled = true;

    public DateTimeSelector(final Context context, final StopToggleListener listener, DateTime date, boolean isArrival) {
        super(context, new StopToggleListener() {
            @Override
            public void onStopToggled(DateTime day, boolean arrival) {
                new TimeSelector(context, listener, day, arrival).show();
            }
        }, date, isArrival);
        this.context = context;
        this.listener = listener;
    }

    /** Adds the "now" button when it is enabled. */
    public void initViews() {
        if (nowButtonEnabled) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(de.talnolor.common.R.string.haf_date_now),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onStopToggled(new DateTime(), false);
                        }
                    });
        }
    }
}
