package app.request2;

import android.app.Activity;

import androidx.lifecycle.y_2;

import app.request.RequestInputTask;
import app.screen.ScreenPopulator;
import app.ui.ScreenController;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestInputError;

public class WellaLinInputTask extends RequestInputTask {

    public WellaLinInputTask(Activity activity, y_2 lifecycle, AppEnvironment environment, ScreenController controller, RequestConfig params, RequestInputTask.Callback callback, ScreenPopulator updater) {
        super(activity, lifecycle, environment, controller, params, callback, updater);
    }

    @Override
    public void checkAndUpdateLocations() {
        boolean sameLocation = false;
        // The start location must already be set here, because its name is read without a null
        // check.
        String startLoc = params.startLocation.getOriginalName();

        Location[] directions = ((RequestConfig) params).directions;
        if (directions != null) {
            // A direction with the same original name as the start is rejected instead of running
            // the base location checks.
            for (Location locationToCompare : directions) {
                if (startLoc.equals(locationToCompare.getOriginalName())) {
                    sameLocation = true;
                    break;
                }
            }
        }

        if (sameLocation) {
            listener.onInputError(params, RequestInputError.INPUT_EQUIVALENT_STATIONTABLE, null);
        } else {
            super.checkAndUpdateLocations();
        }
    }

    @Override
    public void checkCompleteness() {
        // A station board needs a start location, so its absence is reported before the base
        // checks run.
        if (params.startLocation == null) {
            listener.onInputError(params, RequestInputError.INPUT_INCOMPLETE_STATION, null);
        } else {
            super.checkCompleteness();
        }
    }
}
