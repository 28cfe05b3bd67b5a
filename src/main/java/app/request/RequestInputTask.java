package app.request;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import app.config.AppEnvironment;
import app.screen.ScreenPopulator;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.data.Location;
import de.talnolor.data.request.ValidationError;

/**
 * Checks the input of a request before it is sent: first its completeness, then its locations.
 * The callback gets either the first error found (with the location it concerns, if any) or the
 * checked request. Subclasses add the checks of their request type and then call these.
 */
public class RequestInputTask implements Runnable {

    public interface Callback {
        void onInputError(RequestParams params, ValidationError error, Location location);

        void onInputValid(RequestParams params);
    }

    public final Activity activity;
    public final LifecycleOwner lifecycle;
    public final AppEnvironment environment;
    public final ScreenNavigator controller;
    public final RequestParams params;
    public final Callback listener;
    public final ScreenPopulator updater;

    public RequestInputTask(Activity activity, LifecycleOwner lifecycle, AppEnvironment environment, ScreenNavigator controller,
                            RequestParams params, Callback listener, ScreenPopulator updater) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.environment = environment;
        this.controller = controller;
        this.params = params;
        this.listener = listener;
        this.updater = updater;
    }

    @Override
    public void run() {
        checkCompleteness();
    }

    /**
     * A request needs its start; then its locations are checked.
     */
    public void checkCompleteness() {
        if (params.startLocation == null) {
            listener.onInputError(params, ValidationError.INCOMPLETE_START, null);
        } else {
            checkAndUpdateLocations();
        }
    }

    /**
     * A location still of undefined type is a typed name that matched no place.
     */
    public void checkAndUpdateLocations() {
        for (Location location : params.getStartLocations().values()) {
            if (location != null && location.getType() == Location.TYP_UNDEFINED) {
                listener.onInputError(params, ValidationError.NAMED_LOCATION_UNKNOWN, location);
                return;
            }
        }
        listener.onInputValid(params);
    }
}
