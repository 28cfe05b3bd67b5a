package app.loader;

/**
 * State of a running request that its owner can cancel; the HCI executor checks it around the
 * network call.
 */
public interface RequestState {
    boolean isCancelled();
}
