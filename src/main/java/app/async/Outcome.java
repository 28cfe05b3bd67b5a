package app.async;

/**
 * The result of a finished asynchronous call: whether it succeeded, and its value.
 */
public interface Outcome {
    boolean succeeded();

    Object value();
}
