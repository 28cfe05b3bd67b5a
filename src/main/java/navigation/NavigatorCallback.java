package navigation;

import app.actions.ItemActionsProvider;

import de.talnolor.app.Navigator;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * The actions offered on an item of a home module, with the navigation they open screens in.
 */
public class NavigatorCallback extends ItemActionsProvider {

    public final Navigator navigator;

    public NavigatorCallback(Navigator navigator) {
        super(((ScreenNavigation) navigator).activity);
        this.navigator = navigator;
    }
}
