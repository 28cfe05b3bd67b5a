package app.base;

import de.talnolor.app.Navigator;
import de.talnolor.app.menu.NavigationAction;

/**
 * The navigation of the Activity a screen is attached to, looked up at each call, so it can be
 * handed out before the screen is shown.
 */
public class FragmentHost implements Navigator {
    public final BaseScreen screen;

    public FragmentHost(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void navigate(BaseScreen target, NavigationAction action, int flags) {
        screen.getNavigation().navigate(target, action, flags);
    }

    @Override
    public void showScreen(BaseScreen target, int flags) {
        screen.getNavigation().showScreen(target, flags);
    }

    @Override
    public void showScreen(BaseScreen target, NavigationAction action, int flags) {
        screen.getNavigation().showScreen(target, action, flags);
    }

    @Override
    public void pushScreen(BaseScreen target, NavigationAction action, int flags) {
        screen.getNavigation().pushScreen(target, action, flags);
    }

    @Override
    public BaseScreen getCurrentScreen(boolean visibleOnly) {
        return screen.getNavigation().getCurrentScreen(visibleOnly);
    }

    @Override
    public NavigationAction getCurrentAction() {
        return screen.getNavigation().getCurrentAction();
    }
}
