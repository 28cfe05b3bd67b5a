package de.talnolor.app;

import app.prefs.PreferenceStores;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.app.menu.navigationactions.StackNavigationAction;

/**
 * The main stack: the one chosen in the settings (store "appstack", key "mainstack"), else the one
 * the config names (MAIN_STACK), else the home screen.
 */
public final class MainStackHelper {

    private MainStackHelper() {
    }

    public static StackNavigationAction getCurrentAction() {
        String tag = PreferenceStores.getStore("appstack").get("mainstack", null);
        if (tag == null) {
            tag = MainConfig.instance.getStringWithDefault("MAIN_STACK", null);
        }
        NavigationAction action = tag == null ? null : NavigationActionProvider.getAction(tag);
        return action instanceof StackNavigationAction ? (StackNavigationAction) action : Home.INSTANCE;
    }
}
