package guidance;

/**
 * Is told the events of a navigation, on the UI thread.
 */
public interface NavigationListener {

    void onNavigationEvent(NavigationEvent event);
}
