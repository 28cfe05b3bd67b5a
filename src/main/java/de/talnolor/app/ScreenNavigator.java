/*
 * Declares the stack operations that ScreenNavigation carries out; Navigator and Navigation build
 * on it.
 */
package de.talnolor.app;

import app.base.BaseScreen;

import de.talnolor.app.menu.NavigationAction;

/**
 * Shows screens in the navigation stacks; implemented by
 * {@link de.talnolor.app.screennavigation.ScreenNavigation}.
 */
public interface ScreenNavigator extends NavigationHost {

    void showScreen(BaseScreen screen, int flags);

    void showScreen(BaseScreen screen, NavigationAction action, int flags);

    void pushScreen(BaseScreen screen, NavigationAction action, int flags);

    /**
     * In ScreenNavigation, passing true returns null while the current stack's top screen is not
     * yet added.
     */
    BaseScreen getCurrentScreen(boolean visibleOnly);

    NavigationAction getCurrentAction();
}
