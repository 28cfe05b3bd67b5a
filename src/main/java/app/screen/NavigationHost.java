package app.screen;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Retrieve the instance of {@link ScreenNavigation}.
 */
public interface NavigationHost
{

    /**
     * Returns the screen navigation this host exposes.
     */
    ScreenNavigation getNavigation();

}
