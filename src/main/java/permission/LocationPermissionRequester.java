package permission;

import app.callbacks.ErrorCallback;
import app.callbacks.SuccessCallback;
import de.talnolor.app.permission.LocationPermissionChecker;

/**
 * Goes on with a location request when the app may read the device position, else tells the
 * error callback.
 */
public class LocationPermissionRequester {
    public final SuccessCallback successCallback;
    public final LocationPermissionChecker checker;
    public final ErrorCallback errorCallback;
    public final Runnable onGranted;

    public LocationPermissionRequester(SuccessCallback successCallback, LocationPermissionChecker checker, ErrorCallback errorCallback, Runnable onGranted) {
        this.successCallback = successCallback;
        this.checker = checker;
        this.errorCallback = errorCallback;
        this.onGranted = onGranted;
    }

    public void request() {
        if (checker.areAllPermissionsGranted()) {
            onGranted.run();
        } else if (errorCallback != null) {
            errorCallback.onError();
        }
    }
}
