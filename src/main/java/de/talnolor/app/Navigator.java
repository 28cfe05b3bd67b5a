package de.talnolor.app;

import app.base.BaseScreen;

import de.talnolor.app.menu.NavigationAction;

/**
 * The navigation as the Kotlin callers name it; implemented by
 * {@link de.talnolor.app.screennavigation.ScreenNavigation}.
 */
public interface Navigator extends ScreenNavigator {

    void navigate(BaseScreen screen, NavigationAction action, int flags);

    /** Shows the screen in the current stack. */
    default void navigate(BaseScreen screen, int flags) {
        showScreen(screen, flags);
    }
}
