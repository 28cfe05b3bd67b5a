package de.talnolor.googlemap.component;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.maps.MapAnimationCallback;

/**
 * Passes the end of a camera animation on to the event's callback and then to the task.
 */
public final class CameraAnimationListener implements GoogleMap.CancelableCallback {
    public final GoogleMapComponent.CameraUpdateTask task;
    public final MapAnimationCallback callback;

    public CameraAnimationListener(GoogleMapComponent.CameraUpdateTask task, MapAnimationCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
        if (task.onFinished != null) {
            task.onFinished.run();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
