package de.talnolor.maps;

/**
 * Told when a camera animation of the map has ended or was cancelled.
 */
public interface MapAnimationCallback {
    void onFinish();

    void onCancel();
}
