/*
 * Adds station-board checks to request input validation. A missing start location gives
 * INCOMPLETE_STATION. A start whose original name equals any direction's original name gives
 * EQUIVALENT_INPUT_STATION_TABLE. Otherwise the base checks run.
 */
package app.request2;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import app.request.RequestInputTask;
import app.screen.ScreenPopulator;
import de.talnolor.app.ScreenNavigator;

import app.config.AppEnvironment;
import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;

public class WellaLinInputTask extends RequestInputTask {

    public WellaLinInputTask(Activity activity, LifecycleOwner lifecycle, AppEnvironment environment, ScreenNavigator controller, RequestConfig params, RequestInputTask.Callback callback, ScreenPopulator updater) {
        super(activity, lifecycle, environment, controller, params, callback, updater);
    }

    @Override
    public void checkAndUpdateLocations() {
        boolean sameLocation = false;
        // Requires a non-null start location; the comparison below is exact string equality on
        // original names.
        String startLoc = params.startLocation.getOriginalName();

        // Requires params to be a RequestConfig. Null directions skip the check.
        Location[] directions = ((RequestConfig) params).directions;
        if (directions != null) {
            for (Location locationToCompare : directions) {
                if (startLoc.equals(locationToCompare.getOriginalName())) {
                    sameLocation = true;
                    // One match is enough, so the loop stops at the first one.
                    break;
                }
            }
        }

        if (sameLocation) {
            listener.onInputError(params, ValidationError.EQUIVALENT_INPUT_STATION_TABLE, null);
        } else {
            super.checkAndUpdateLocations();
        }
    }

    @Override
    public void checkCompleteness() {
        if (params.startLocation == null) {
            // The base check is skipped here, so only this error is reported.
            listener.onInputError(params, ValidationError.INCOMPLETE_STATION, null);
        } else {
            super.checkCompleteness();
        }
    }
}
