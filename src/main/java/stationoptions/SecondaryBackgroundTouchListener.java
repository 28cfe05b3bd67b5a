package stationoptions;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

/**
 * The same for the second background part of the options layout.
 */
public class SecondaryBackgroundTouchListener extends BackgroundTouchListener {

    public SecondaryBackgroundTouchListener(StationTableOverviewOptions options) {
        super(options);
    }
}
