/*
 * Applies a camera state to the task's map and completes the task through its onFinished action.
 */
package app.googlemap;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import de.talnolor.googlemap.component.CameraAnimationListener;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

import java.util.Objects;

import app.mapcamera.AnimationCallback;

/**
 * Second stage of a camera update. kind 0 animates the map to the given state; any other kind
 * moves the map to the state at once.
 */
public final class GoogleMapCallback implements AnimationCallback {
    public final int kind;
    public final GoogleMapComponent.CameraUpdateTask task;

    @Override
    public final void onCameraUpdate(CameraUpdate stateWrapper) {
        switch (kind) {
            case 0:
                GoogleMapComponent.CameraUpdateTask currentTask = task;
                // Null state skips animation and runs onFinished at once; otherwise this branch
                // does not run onFinished itself.
                if (stateWrapper != null) {
                    MapAnimationCallback mapAnimationCallback = currentTask.cameraEvent.getAnimationCallback();
                    GoogleMap map = currentTask.map;
                    // Listener gets the task and the animation callback of the task's camera
                    // event.
                    CameraAnimationListener listener = new CameraAnimationListener(currentTask, mapAnimationCallback);
                    // Throws NullPointerException before animating if the task holds no map.
                    Objects.requireNonNull(map);
                    map.animateCamera(stateWrapper, listener);
                } else {
                    Runnable runnable = currentTask.onFinished;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
            default:
                // Moving is immediate, so onFinished runs right after; it also runs when the state
                // is null and nothing moves.
                if (stateWrapper != null) {
                    task.map.moveCamera(stateWrapper);
                }
                Runnable runnable = task.onFinished;
                if (runnable != null) {
                    runnable.run();
                }
                return;
        }
    }

    /**
     * Pass 0 to animate; any other value moves the camera at once.
     */
    public GoogleMapCallback(GoogleMapComponent.CameraUpdateTask cameraUpdateTask, int i) {
        this.kind = i;
        this.task = cameraUpdateTask;
    }
}
