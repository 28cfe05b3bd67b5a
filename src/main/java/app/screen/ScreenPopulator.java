package app.screen;

import de.talnolor.app.screennavigation.ScreenNavigation;

import navigation.ScreenContext;

/**
 * Defines the contract of how content for a first screen is defined.
 */
public interface ScreenPopulator {

    /**
     * Returns the tag of this populator.
     */
    String getTag();

    /**
     * Add screens to a navigation.
     *
     * @param context the context of the navigation
     * @param outNav  the navigation the screens will be added to
     */
    public void populate(ScreenContext context, ScreenNavigation outNav);

}
