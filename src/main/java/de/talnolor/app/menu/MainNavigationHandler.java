package de.talnolor.app.menu;

import android.app.Activity;

import app.screen.NavigationHost;
import app.screen.ScreenPopulator;

/**
 * Opens the app's navigation entries (stacks) by their tag in the Activity's navigation.
 */
public class MainNavigationHandler {

    public final Activity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = activity;
    }

    /** Shows the stack of the navigation action with this tag; false for an unknown tag. */
    public boolean navigate(String tag) {
        NavigationAction action = NavigationActionProvider.getAction(tag);
        if (!(action instanceof ScreenPopulator)) {
            return false;
        }
        ((NavigationHost) activity).getNavigation().showStack((ScreenPopulator) action);
        return true;
    }
}
