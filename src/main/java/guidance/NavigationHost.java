package guidance;

/**
 * What a section handler reports its events to.
 */
public interface NavigationHost {

    void handleEvent(NavigationEvent event);
}
