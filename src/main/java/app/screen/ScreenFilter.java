package app.screen;

import de.talnolor.app.screennavigation.ScreenNavigation;

import navigation.ScreenContext;

/**
 * Defines the contract of how content for a first screen is filtered.
 */
public interface ScreenFilter {

    /**
     * @return true when the screen populator is to be called, false otherwise
     */
    public boolean matches(ScreenContext context, ScreenNavigation outNav, ScreenPopulator populator);

}
