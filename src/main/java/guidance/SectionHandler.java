package guidance;

import app.api.DateTime;
import app.api.JourneySection;

/**
 * Follows one section of the navigated connection and reports its events to the host.
 */
public interface SectionHandler {

    /** Starts following the section; false when there is nothing to follow. */
    boolean start(JourneySection section, NavigationHost host, DateTime nextStartTime);

    /** Stops following the section. */
    void cancel();

    default boolean isCompleted() {
        return false;
    }

    default boolean isActive() {
        return false;
    }

    /** Brings the handler up to date; true when it did. */
    default boolean refresh() {
        return false;
    }

    /** Frees what the handler holds. */
    default void release() {
        cancel();
    }
}
