package app.async;

/**
 * Told the outcome of an asynchronous location call once it has finished.
 */
public interface OutcomeListener {
    void onLocationResult(Outcome outcome);
}
