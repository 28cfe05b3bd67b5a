package app.mapcamera;

import com.google.android.gms.maps.CameraUpdate;

/**
 * Receives the camera update worked out for a camera event.
 */
public interface AnimationCallback {
    void onCameraUpdate(CameraUpdate stateWrapper);
}
