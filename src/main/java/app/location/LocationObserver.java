package app.location;

/**
 * Keeps a view in step with a location the user chose (e.g. the take-me-home address).
 */
public interface LocationObserver {
}
