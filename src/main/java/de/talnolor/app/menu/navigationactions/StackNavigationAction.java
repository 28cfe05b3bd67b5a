package de.talnolor.app.menu.navigationactions;

import app.base.BaseScreen;
import app.screen.ScreenPopulator;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.screennavigation.ScreenNavigation;

import navigation.ScreenContext;

/**
 * A navigation action that owns a stack of screens; its first screen is created from the screen
 * class named for it.
 */
public class StackNavigationAction extends NavigationAction implements ScreenPopulator {
    public final String screenClassName;

    public StackNavigationAction(String tag, int title, String screenClassName) {
        super(tag, title);
        this.screenClassName = screenClassName;
    }

    /** Whether opening this stack also empties the details pane. */
    public boolean clearsDetails() {
        return true;
    }

    public BaseScreen createScreen() {
        try {
            return (BaseScreen) Class.forName(screenClassName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the screen of " + tag, e);
        }
    }

    @Override
    public void populate(ScreenContext context, ScreenNavigation outNav) {
        outNav.showScreen(createScreen(), this, ScreenNavigation.FLAG_NEW_STACK);
    }
}
