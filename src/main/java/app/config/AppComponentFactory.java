package app.config;

import android.app.Activity;

import app.factory.ComponentFactory;
import app.navigation.WellaLinOpener;
import app.state.ScreenState;
import app.wellalin.WellaLinLauncher;
import de.talnolor.app.Navigator;
import de.talnolor.app.ScreenNavigator;

/** The app's parts: the station board is opened by a WellaLinLauncher. */
public class AppComponentFactory implements ComponentFactory {

    public WellaLinOpener createLauncher(Activity activity, ScreenNavigator navigator, ScreenState state) {
        return new WellaLinLauncher(activity, (Navigator) navigator, state);
    }
}
