package de.talnolor.app;

/**
 * The navigation a screen hands to the parts it opens (the same as {@link Navigator}); implemented
 * by {@link de.talnolor.app.screennavigation.ScreenNavigation}.
 */
public interface Navigation extends Navigator {
}
