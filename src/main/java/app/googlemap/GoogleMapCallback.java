package app.googlemap;

import android.os.RemoteException;

import b3.r_2;

import de.talnolor.googlemap.component.CameraAnimationListener;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

import java.util.Objects;

import app.mapcamera.AnimationCallback;
import z2.h_2;

/**
 * Second stage of a camera update. kind 0 animates the map to the given state; any other kind
 * passes the state to map.h.
 */
public final class GoogleMapCallback implements AnimationCallback {
    public final int kind;
    public final GoogleMapComponent.CameraUpdateTask task;

    @Override
    public final void onCameraUpdate(z2.a_2 stateWrapper) {
        switch (kind) {
            case 0:
                GoogleMapComponent.CameraUpdateTask currentTask = task;
                // A null state leaves nothing to animate, so the finish callback runs at once
                // instead.
                if (stateWrapper != null) {
                    MapAnimationCallback mapAnimationCallback = currentTask.cameraEvent.getAnimationCallback();
                    z2.c_2 map = currentTask.map;
                    CameraAnimationListener listener = new CameraAnimationListener(currentTask, mapAnimationCallback);
                    Objects.requireNonNull(map);
                    try {
                        map.a.S0((p2.b_2) stateWrapper.a, new h_2(listener));
                    } catch (RemoteException e) {
                        // The checked RemoteException is rethrown wrapped in r_2, so
                        // onCameraUpdate needs no throws clause.
                        throw new r_2(e);
                    }
                } else {
                    Runnable runnable = currentTask.onFinished;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
            default:
                if (stateWrapper != null) {
                    task.map.h(stateWrapper);
                }
                // In this branch onFinished always runs, right after map.h when a state was given,
                // even when the state is null.
                Runnable runnable = task.onFinished;
                if (runnable != null) {
                    runnable.run();
                }
                return;
        }
    }

    /**
     * kind selects the branch taken in onCameraUpdate.
     */
    public GoogleMapCallback(GoogleMapComponent.CameraUpdateTask cameraUpdateTask, int i) {
        this.kind = i;
        this.task = cameraUpdateTask;
    }
}
