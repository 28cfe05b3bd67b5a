package guidance;

/**
 * What happens during a navigation. ListenerNotifier hands listeners an event by its ordinal.
 */
public enum NavigationEvent {
    /** The current section is done: the navigation moves to the next one. */
    FINISH_SECTION,
    /** The connection data were refreshed. */
    UPDATE,
    /** The first section starts now. */
    TRIP_START,
    /** The end of the current section (stop or walk) is reached. */
    DESTINATION_REACHED,
    /** Another section became the current one. */
    SECTION_CHANGED,
    /** The number of stops passed in the current section changed. */
    SKIP_COUNT_CHANGED,
    /** The navigated connection was replaced. */
    CONNECTION_CHANGED,
    /** The last section is done. */
    NAVIGATION_FINISHED
}
