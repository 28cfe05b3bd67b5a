package de.talnolor.app;

/**
 * What a screen's getNavigation() hands out; the one implementation is
 * {@link de.talnolor.app.screennavigation.ScreenNavigation}.
 */
public interface NavigationHost {
}
