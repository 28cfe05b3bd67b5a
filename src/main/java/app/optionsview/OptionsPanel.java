package app.optionsview;

/**
 * A panel of request options.
 */
public class OptionsPanel {
    /** Told about option changes. */
    public interface ChangeListener {
    }
}
