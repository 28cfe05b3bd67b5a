package app.callbacks;

/**
 * Told that a step (e.g. a permission request) succeeded.
 */
public interface SuccessCallback {
}
